/*
 * Shows a plain-text article passed in as the "webview_data_content" parcelable extra. The title
 * fills both the activity title and a text view, and the body fills a second text view. A title or
 * body that is empty is skipped, so that view keeps its inflated state.
 */
package com.elsator.yunpaiyunxiu.activity.WebViewModule;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;

/**
 * 文本类文章内容展示的activity
 */
public class ArticalContentActivity extends BaseActivity {
    private WebDataContentItemBean itemBean;
    private TextView tvArticalContentTitle;//标题
    private TextView tvArticalContentContent;//内容

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_artical_content, null);
        tvArticalContentTitle = (TextView) view.findViewById(R.id.tv_artical_content_title);
        tvArticalContentContent = (TextView) view.findViewById(R.id.tv_artical_content_content);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "文本文章内容展示的页面";
        // The bean is used without a null check, so callers must always supply this extra.
        itemBean = getIntent().getParcelableExtra("webview_data_content");
        // One non-empty title sets both the activity title and the on-page heading.
        if (!TextUtils.isEmpty(itemBean.str_title)) {
            setTitle(itemBean.str_title);
            tvArticalContentTitle.setText(itemBean.str_title);
        }
        if (!TextUtils.isEmpty(itemBean.str_content)) {
            tvArticalContentContent.setText(itemBean.str_content);
        }
    }
}
