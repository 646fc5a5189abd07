/*
 * Loads a page described by the "webview_data_content" extra through the base activity's WebView
 * helpers. Inline HTML content takes priority over a URL.
 */
package com.elsator.yunpaiyunxiu.activity.WebViewModule;

import android.text.TextUtils;

import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;

/**
 * 仅仅显示网页页面
 */
public class WebViewActivity extends WebViewBaseActivity {
    private WebDataContentItemBean itemBean;

    @Override
    protected void initOtherData() {
        screenName = "仅仅显示网页的一个界面";
        itemBean = getIntent().getParcelableExtra("webview_data_content");
        if (!TextUtils.isEmpty(itemBean.str_title)) {
            setTitle(itemBean.str_title);
        }
        // When both content and a URL are present, only the content is loaded; when neither is
        // present, nothing is loaded.
        if (!TextUtils.isEmpty(itemBean.str_content)) {
            loadHtmlContent(itemBean.str_content);
        } else if (!TextUtils.isEmpty(itemBean.str_url)) {
            loadUrl(itemBean.str_url);
        }
    }

}
