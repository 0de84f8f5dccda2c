package lib.app.util;

import android.content.Context;

public class DimensionUtils {
    /**
     * dp to px, rounded: 56 dp at density 2 is 112 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
