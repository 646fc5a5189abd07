/*
 * Loads one picture article by the int "SAMPLE_ID" extra and shows its title, its photo list
 * through MainAdapter and its HTML content in a WebView. getDataFromNet checks the network, shows
 * a loading dialog and requests the article through PictureDetailModel. Both callbacks touch views
 * only inside runOnUiThread. The two action views open MainActivity with "to_main_activity" set to
 * 2; they stay unclickable while offline or after an error and become clickable after a success.
 * onDestroy cancels an unfinished request.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPictureDetailInfoBean;
import com.elsator.yunpaiyunxiu.model.PictureDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import org.json.JSONObject;

/**
 * 作品欣赏 -- 图片详情页
 */

public class WorksAppreciationPictureDetailActivity extends BaseActivity {
    private ScrollView svMainface;
    private TextView tvPictureTitle;
    private ModifiedListView lvPictureDetail;
    private WebView wvPictureDescription;
    private ImageView ivAttestationFlow;
    private TextView tvNeed;

    private MainAdapter mainAdapter;
    private Request<JSONObject> pageJsonRequest;

    /**
     * Set to -1 when the extra is missing, and passed to the model unchanged.
     */
    private int sample_id = 0; // 当前实体Id
    private WorksAppreciationPictureDetailInfoBean thisItemBean = null;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_picture_detail, null);
        svMainface = (ScrollView) view.findViewById(R.id.sv_picture_detail_mainface);
        tvPictureTitle = (TextView) view.findViewById(R.id.tv_picture_detail_picture_title);
        lvPictureDetail = (ModifiedListView) view.findViewById(R.id.lv_picture_detail);
        wvPictureDescription = (WebView) view.findViewById(R.id.wv_picture_detail_picture_description);
        ivAttestationFlow = (ImageView) view.findViewById(R.id.iv_picture_detail_attestation_flow);
        tvNeed = (TextView) view.findViewById(R.id.tv_picture_detail_need);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "四宫格中的图片详情页面";
        // The listeners go on first because setOnClickListener makes a view clickable; the offline
        // path in getDataFromNet then calls disableClick and turns that off again.
        initListener();
        getDataFromNet();
    }

    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            disableClick();
        } else {
            showLoadingDialog(null);

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // The result is stored before posting to the UI thread, and the Runnable
                        // and MainAdapter read it from this field.
                        thisItemBean = (WorksAppreciationPictureDetailInfoBean) object;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                enableClick();

                                setTitle("样片欣赏");
                                tvPictureTitle.setText(thisItemBean.str_article_title);
                                // Each success builds a new adapter that reads the current
                                // thisItemBean.
                                mainAdapter = new MainAdapter();
                                lvPictureDetail.setAdapter(mainAdapter);
                                wvPictureDescription.getSettings().setDefaultTextEncodingName("UTF-8");
                                // Renders the article content as UTF-8 HTML with no base URL, so
                                // relative links in the content have no base to resolve against.
                                wvPictureDescription.loadDataWithBaseURL(null, thisItemBean.str_article_content, "text/html", "UTF-8", null);
                            }
                        });
                    }
                }

                @Override
                public void onError(String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            disableClick();
                        }
                    });
                    // The message is shown from the callback directly, outside the posted
                    // Runnable.
                    CommonUtils.showMsg(context, reason);
                }
            };

            // The id is read when the request is made, not when the activity is created.
            sample_id = getIntent().getIntExtra("SAMPLE_ID", -1);
            pageJsonRequest = PictureDetailModel.get().getWorksAppreciationPictureInfoById(sample_id, requestHandler);
        }
    }

    private void disableClick() {
        ivAttestationFlow.setClickable(false);
        tvNeed.setClickable(false);
    }

    private void enableClick() {
        ivAttestationFlow.setClickable(true);
        tvNeed.setClickable(true);
    }

    private void initListener() {
        ivAttestationFlow.setOnClickListener(this);
        tvNeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both ids fall through to the same intent, so either view opens the same MainActivity
            // tab.
            case R.id.iv_picture_detail_attestation_flow: // 认证流程
            case R.id.tv_picture_detail_need: // 我的需求
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("to_main_activity", 2);
                context.startActivity(intent);
                break;
        }
    }

	@Override
	protected void onDestroy() {
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

    private class MainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until the article has loaded or when it has no photo list, leaving the
            // list empty.
            return (thisItemBean == null || thisItemBean.ls_article_photo == null) ? 0 : thisItemBean.ls_article_photo.size();
        }

        @Override
        public String getItem(int position) {
            return (thisItemBean == null || thisItemBean.ls_article_photo == null) ? null : thisItemBean.ls_article_photo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder is stored as the view's tag on inflate, so the read below works for new
            // and recycled views alike.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_picture_detail_item, null);
                holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_picture_detail_item);
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            // Each row is one photo URL from the article, loaded into the row's image by the
            // shared image loader.
            mImageLoader.displayImage(getItem(position), holder.iv_item, mOptions, mReleaseBitmapUtils);
            return convertView;
        }
    }

    private static class ViewHolder {
        public ImageView iv_item;
    }
}
