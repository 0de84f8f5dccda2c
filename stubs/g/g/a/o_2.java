package g.g.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the download library's request. k(url): the URL; a(name, value): a header, none
 * for an empty name; j(n): n more tries after a failure; f(ms): the time limit to connect and for
 * each read; h(follow): follows redirects or not (a response that is not 2xx fails); e(): no
 * caches; b(): deletes the partial file when it fails. c(listener) enqueues it: a thread fetches
 * the URL into the context's files, named from the URL, and calls the listener on the main thread.
 */
public class o_2 {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new HashMap<>();
    private String url;
    private int retries;
    private long timeLimit;
    private boolean followRedirects = true;
    private boolean noCache;
    private boolean deleteOnFailure;

    o_2(Context context) {
        this.context = context;
    }

    public void k(String url) {
        this.url = url;
    }

    public void a(String name, String value) {
        if (!name.isEmpty()) this.headers.put(name, value);
    }

    public void j(int retries) {
        this.retries = retries;
    }

    public void f(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void h(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void e() {
        this.noCache = true;
    }

    public void b() {
        this.deleteOnFailure = true;
    }

    public void c(e_2 listener) {
        new Thread(() -> download(listener)).start();
    }

    private void download(e_2 listener) {
        File file = new File(this.context.getFilesDir(), URLUtil.guessFileName(this.url, null, null));
        l_2 info = new l_2(this.url, file);
        IOException error = null;
        for (int i = 0; i <= this.retries; i++) {
            try {
                fetch(listener, info);
                error = null;
                break;
            } catch (IOException e) {
                error = e;
            }
        }
        if (error != null && this.deleteOnFailure) file.delete();
        Throwable result = error;
        this.mainHandler.post(() -> listener.onResult(result, result == null ? Uri.fromFile(file) : null, this.url, info));
    }

    private void fetch(e_2 listener, l_2 info) throws IOException {
        long started = SystemClock.uptimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        connection.setConnectTimeout((int) this.timeLimit);
        connection.setReadTimeout((int) this.timeLimit);
        connection.setInstanceFollowRedirects(this.followRedirects);
        connection.setUseCaches(!this.noCache);
        for (Map.Entry<String, String> header : this.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        String userAgent = connection.getRequestProperty("User-Agent");
        if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
        info.length = connection.getContentLengthLong();
        this.mainHandler.post(() -> listener.onStart(this.url, userAgent, connection.getHeaderField("Content-Disposition"),
                connection.getContentType(), info.length, info));
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(info.file)) {
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                downloaded += n;
                long done = downloaded, usedTime = SystemClock.uptimeMillis() - started;
                this.mainHandler.post(() -> listener.onProgress(this.url, done, info.length, usedTime));
            }
        }
    }
}
