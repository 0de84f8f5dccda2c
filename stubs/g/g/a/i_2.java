package g.g.a;

/**
 * Stand-in for the download library's listener type (see e_2).
 */
public interface i_2 {
    /**
     * Marks a callback that the downloader calls on the main thread.
     */
    @interface a {
    }
}
