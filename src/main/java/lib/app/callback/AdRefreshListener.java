/*
 * MainActivity passes each ad loader refresh to whichever listener was set last.
 */
package lib.app.callback;

public interface AdRefreshListener {
    void onAdRefresh();
}
