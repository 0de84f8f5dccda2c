/*
 * Each page download becomes an enqueued request; the WebView and interceptor arguments go unused.
 */
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import g.g.a.c_2;
import g.g.a.e_2;
import g.g.a.o_2;

/**
 * Stand-in for AgentWeb's downloader: a download that the page starts becomes a request
 * (createResourceRequest), which is enqueued (taskEnqueue).
 */
public class DefaultDownloadImpl implements DownloadListener {
    private final Activity activity;

    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        taskEnqueue(createResourceRequest(url));
    }

    public o_2 createResourceRequest(String url) {
        o_2 request = c_2.d().g(this.activity.getApplicationContext());
        request.k(url);
        return request;
    }

    public void taskEnqueue(o_2 request) {
        request.c(new e_2());
    }
}
