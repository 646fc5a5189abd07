/*
 * Shows one uploaded work as a title, a text body and a list of its photos. The article id comes
 * from the launching intent, and a single network request fetches the detail. The request callback
 * stores the bean and posts 1 (ready) or 2 (nothing to show) to the handler, which hides the
 * loading dialog and, for 1, binds the views. A request still pending is canceled in onDestroy.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.ServingOpusWorksPageInfoBean;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.ServingOpusWorksWebModel;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;
import com.elsator.yunpaiyunxiu.view.ScaleImageView;

import org.json.JSONObject;

/**
 * 服务方的作品图片展示页面
 *
 */

public class ServingOpusWorksPictureListActivity extends BaseActivity {

    private TextView tvListTitle;
    private TextView tvListMsg;
    private ModifiedListView lvListView;

    private ServingOpusWorksPageInfoBean pageInfoBean;
    /**
     * Article id from the extra serving_opus_works_upload_artical_id, which the works screen
     * passes as a string.
     */
    private String artical_id;

    private Request<JSONObject> pageJsonRequest;

    /**
     * The handler binds to the looper of the thread that constructs the activity, so the binding
     * in initMainFace runs there rather than on the callback's thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_serving_opus_works_picture_list_view, null);
        tvListTitle = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_picture_list_title);
        tvListMsg = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_picture_list_msg);
        lvListView = (ModifiedListView) view.findViewById(R.id.lv_activity_serving_opus_works_picture_list_view);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "服务方的作品图片展示页面";
        artical_id = getIntent().getStringExtra("serving_opus_works_upload_artical_id");
        // Without an id the screen reports an error and closes before any request is made.
        if (TextUtils.isEmpty(artical_id)) {
            CommonUtils.showMsg(context, "数据传输错误");
            context.finish();
            return;
        }
        setTitle("图片列表");
        getDataFromNet();
    }

    public void getDataFromNet() {
        // With no connection only a message is shown: no loading dialog opens and nothing retries.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            showLoadingDialog(null);
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result posts 2, so initMainFace is reached only once pageInfoBean is
                    // set.
                    if (object != null) {
                        pageInfoBean = (ServingOpusWorksPageInfoBean) object;
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }

            };
            pageJsonRequest = ServingOpusWorksWebModel.get().getServiceWorkArticalDetailByArticalId(artical_id, requestHandler);
        }
    }

    private void initMainFace() {
        tvListTitle.setText(pageInfoBean.str_article_title);
        tvListMsg.setText(pageInfoBean.str_article_content);
        // The adapter reads pageInfoBean directly, so it must not be created before the request
        // has succeeded.
        lvListView.setAdapter(new MainListAdapter());
    }


    @Override
    protected void onDestroy() {
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * This inner, non-static adapter uses the activity's pageInfoBean, inflater and image loader
     * directly. Each row is one photo URL from ls_article_photo, and a null list gives an empty
     * list.
     */
    private class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pageInfoBean.ls_article_photo != null ? pageInfoBean.ls_article_photo.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return pageInfoBean.ls_article_photo != null ? pageInfoBean.ls_article_photo.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder in its tag; only a new row inflates the layout and
            // looks up the image view.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_need_menu_picture_detail_picture_list_item, null);
                viewHolder.scaleImageView = (ScaleImageView) convertView.findViewById(R.id.iv_need_menu_picture_detail_picture_list_item);
                convertView.setTag(viewHolder);
            }

            String str_item = getItem(position);
            // The photo is loaded by its URL into the ScaleImageView each time the row is bound.
            mImageLoader.displayImage(str_item, viewHolder.scaleImageView, mOptions, mReleaseBitmapUtils);

            return convertView;
        }
    }

    private static class ViewHolder {
        private ScaleImageView scaleImageView;
    }
}
