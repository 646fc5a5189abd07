/*
 * Activity base whose content view is a full-size WebView created in code. initData enables
 * JavaScript and DOM storage, sets UTF-8 as the default encoding and installs a plain
 * WebViewClient, then calls initOtherData so the subclass can load a URL or an HTML string.
 * initData uses the webView that initView creates. onDestroy detaches and destroys the WebView
 * before the base teardown runs.
 */
package com.elsator.yunpaiyunxiu.activity.WebViewModule;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsator.yunpaiyunxiu.activity.BaseActivity;

/**
 * 网页展示页面的基类：中间内容区是一个WebView，子类在initOtherData()中决定加载的网址或网页内容
 */
public abstract class WebViewBaseActivity extends BaseActivity {
    protected WebView webView;

    @Override
    public View initView() {
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void initData() {
        super.initData();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 页面内的链接在当前WebView中打开
        webView.setWebViewClient(new WebViewClient());
        // Settings are applied before the subclass hook, so the first page already loads with
        // JavaScript and DOM storage on.
        initOtherData();
    }

    /**
     * 子类设置标题并加载内容
     */
    protected abstract void initOtherData();

    /**
     * 加载网址
     */
    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 加载HTML内容
     */
    protected void loadHtmlContent(String htmlContent) {
        // A null base URL and a null history URL; the string is rendered as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy. Nulling the field lets the
            // guard skip a second teardown.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
