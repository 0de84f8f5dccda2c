package lib.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

public class MenuIconTinter {
    /**
     * Tints the item's icon, if it has one, with the colour resource.
     */
    public static void tint(Context context, MenuItem item, int colorRes) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            icon = icon.mutate();
            icon.setTint(ContextCompat.getColor(context, colorRes));
            item.setIcon(icon);
        }
    }
}
