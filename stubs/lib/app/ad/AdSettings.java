package lib.app.ad;

/**
 * Stand-in for the store's ad-free purchase: not purchased. Only a test's own call sets it.
 */
public class AdSettings {
    private boolean adFree;

    public boolean isAdFree() {
        return this.adFree;
    }

    public void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }
}
