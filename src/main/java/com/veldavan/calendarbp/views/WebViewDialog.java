/*
 * Dialog showing a web page in a WebView created in code. The URL starts loading in the
 * constructor, before show is called, and the close button only dismisses.
 */
package com.veldavan.calendarbp.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.veldavan.calendarbp.R;

public class WebViewDialog {
    private final AlertDialog dialog;

    public WebViewDialog(Context context, String url) {
        WebView webView = new WebView(context);
        webView.loadUrl(url);

        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(context.getString(R.string.app_close), null)
                .setView(webView)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
