package lib.app.view.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.homaatc.R;
import com.just.agentweb.AbsAgentWebUIController;

/**
 * The app's AgentWeb UI: the error page in place of a page that failed, and a question before a
 * link opens another app.
 */
public class ErrorUiController extends AbsAgentWebUIController {
    public Activity activity;

    public ErrorUiController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMainFrameError(WebView webView, int layoutRes, int clickId) {
        ViewGroup parent = (ViewGroup) webView.getParent();
        View errorView = LayoutInflater.from(this.activity).inflate(layoutRes, parent, false);
        // No click id makes the whole error page the reload button.
        View clickView = clickId == View.NO_ID ? errorView : errorView.findViewById(clickId);
        clickView.setOnClickListener(v -> {
            parent.removeView(errorView);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
        webView.setVisibility(View.GONE);
        parent.addView(errorView);
    }

    @Override
    public void onOpenPagePrompt(WebView webView, Intent intent) {
        new AlertDialog.Builder(this.activity)
                .setMessage(R.string.open_other_app)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> this.activity.startActivity(intent))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
