/*
 * Logs at error level under the tag App; String.valueOf turns a null message into the text null.
 */
package lib.app.util;

import android.util.Log;

public class LogUtils {
    public static void logError(Throwable throwable) {
        Log.e("App", String.valueOf(throwable.getMessage()), throwable);
    }
}
