package g.g.a;

import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the download library's listener adapter: each callback is logged under the tag
 * "Download".
 */
public class e_2 implements i_2 {
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, l_2 downloadInfo) {
        Log.d("Download", "onStart " + url + " " + contentLength);
    }

    @i_2.a
    public void onProgress(String url, long downloaded, long length, long usedTime) {
        Log.d("Download", "onProgress " + url + " " + downloaded + "/" + length);
    }

    /**
     * @return whether the result was handled; false here
     */
    public boolean onResult(Throwable throwable, Uri path, String url, l_2 downloadInfo) {
        Log.d("Download", "onResult " + path + " " + throwable);
        return false;
    }
}
