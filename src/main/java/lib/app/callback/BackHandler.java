package lib.app.callback;

public interface BackHandler {
    /**
     * @return true when the activity's back press was used up
     */
    boolean handleBackPressed();
}
