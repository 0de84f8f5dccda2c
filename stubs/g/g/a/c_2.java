package g.g.a;

import android.content.Context;

/**
 * Stand-in for the download library's downloader, which no registry here serves: the one
 * downloader, which makes requests.
 */
public class c_2 {
    private static final c_2 DOWNLOADER = new c_2();

    public static c_2 d() {
        return DOWNLOADER;
    }

    public o_2 g(Context context) {
        return new o_2(context);
    }
}
