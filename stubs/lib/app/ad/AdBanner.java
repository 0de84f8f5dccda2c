/*
 * A plain 50 dp "Ad" text view; placement and index go unused.
 */
package lib.app.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.app.util.DimensionUtils;

/**
 * Stand-in for the ad network's banner: a plain 50 dp view with the word "Ad".
 */
public class AdBanner {
    private final TextView view;

    public AdBanner(String placement, Context context, int index) {
        this.view = new TextView(context);
        this.view.setText("Ad");
        this.view.setHeight(DimensionUtils.dpToPx(context, 50));
    }

    public void showIn(ViewGroup container) {
        loadInto(container);
    }

    public void loadInto(ViewGroup container) {
        destroy();
        container.addView(this.view);
    }

    public void destroy() {
        if (this.view.getParent() != null) ((ViewGroup) this.view.getParent()).removeView(this.view);
    }
}
