package lib.app.util;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class ThemeUtils {
    public enum ThemeMode {Light, Dark}

    /**
     * @return Color.WHITE when content on this colour should be white, else Color.BLACK
     */
    public static int getColorType(String color) {
        return adjustColor(Color.parseColor(color));
    }

    /**
     * @return the readable text colour on a bar of this colour
     */
    public static int adjustColor(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5 ? Color.WHITE : Color.BLACK;
    }
}
