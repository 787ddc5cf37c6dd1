/*
 * Fragment that shows one web page. Whether postJson is null picks both the request mode and the
 * title, and create is the way to set both values.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

// 网页界面：忘记密码（GET），账号中心（POST json）
public class GAWebFragment extends BaseFragment {
    private String url;
    private String postJson;

    public static GAWebFragment create(String url, String postJson) {
        GAWebFragment fragment = new GAWebFragment();
        fragment.url = url;
        fragment.postJson = postJson;
        return fragment;
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(res.layout("xdcn_fragment_web"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        WebView webView = view.findViewById(res.id("xdcn_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        // Without a body the page loads with GET and gets a back button to account login. With
        // one, the JSON is sent as the UTF-8 POST body and no back button appears.
        if (postJson == null) {
            title.setText("忘记密码");
            showBackToLogin();
            webView.loadUrl(url);
        } else {
            title.setText("账号中心");
            webView.postUrl(url, postJson.getBytes(StandardCharsets.UTF_8));
        }
    }
}
