package lib.app.ad;

import android.os.Handler;
import android.os.Looper;

import lib.app.callback.AdRefreshListener;

/**
 * Stand-in for the ad network's loader: a load is done at once and told to the listener on the
 * main thread.
 */
public class AdLoader {
    public AdRefreshListener listener;

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) this.listener.onAdRefresh();
        });
    }
}
