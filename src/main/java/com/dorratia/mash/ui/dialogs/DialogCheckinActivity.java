/*
 * Opens a portrait, full-screen activity whose dialog_check_in layout hosts a WebView that loads
 * one fixed game page.
 */
package com.dorratia.mash.ui.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import play.mash.games.earnmoney.pro.R;

public class DialogCheckinActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dialog_check_in);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        WebView webView = findViewById(R.id.web_view);
        // The WebChromeClient handles browser features such as JavaScript dialogs, and the plain
        // WebViewClient keeps link navigation inside this WebView instead of handing it to another
        // app.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is off by default in a WebView, so it is enabled before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.gamezop.com/g/SkhljT2fdgb?id=YOUR_GAMEZOP_PUBLISHER_ID");

    }
}
