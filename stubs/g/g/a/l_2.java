package g.g.a;

import java.io.File;

/**
 * Stand-in for the download library's download info: what is known of one download.
 */
public class l_2 {
    public final String url;
    public final File file;
    /** The content length, -1 when the server gives none. */
    public long length = -1;

    l_2(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
