package com.dorratia.mash.ui.fragments.browser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import play.mash.games.earnmoney.pro.R;

public class UrlNavigator {

    private final BrowserView view;
    private final Context context;

    public UrlNavigator(Context context, BrowserView view) {
        this.context = context;
        this.view = view;
    }

    public void navigate(String value) {
        if(URLUtil.isValidUrl(value)) {
            view.loadUrl(value);
        } else if(!TextUtils.isEmpty(value)) {
            String tryUrl = value;
            if(!URLUtil.isHttpUrl(value) && !URLUtil.isHttpsUrl(value))
                tryUrl = "http://" + value;
            try {
                UrlUtils.getHost(tryUrl);
            } catch(MalformedURLException maluf) {
            }
            if(URLUtil.isValidUrl(tryUrl)) {
                view.loadUrl(tryUrl);
            } else {
                try {
                    // URL-encoding keeps spaces and symbols inside the query parameter, so "a b"
                    // is sent as "a+b".
                    value = "http://www.google.com/search?q=" + URLEncoder.encode(value, "UTF-8");
                    UrlUtils.getHost(value);
                    view.loadUrl(value);
                } catch(UnsupportedEncodingException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context.getString(R.string.message_invalid_url));
                    view.close();
                } catch(MalformedURLException maluf) {
                }

            }
        } else {
            // TextUtils.isEmpty treats null like an empty string, so both cases end here.
            ToastUtils.showToast(context.getString(R.string.message_invalid_url));
            view.close();
        }
    }

    public interface BrowserView {
        void loadUrl(String url);
        void close();
    }
}
