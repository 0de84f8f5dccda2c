package lib.app.ui;

import android.content.Context;
import android.view.View;

import androidx.core.text.BidiFormatter;

public class TitleFormatter {
    /**
     * The title wrapped for the context's text direction, otherwise unchanged.
     */
    public static String format(Context context, String title) {
        boolean rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return BidiFormatter.getInstance(rtl).unicodeWrap(title);
    }
}
