/*
 * Shows one service provider's profile and works: it reads a member id from the launching intent,
 * fetches the page data once over the network, and fills the header, rating and four lists from
 * the result. The network callback only copies the result into fields and posts message 1 (data
 * ready) or 2 (nothing to show) to the handler. The handler hides the loading dialog and, for 1,
 * calls initMainFace to bind the views. Tapping the rating count opens the evaluations screen for
 * the same member, and tapping an uploaded picture or video opens the picture list or the video
 * player with that item's article id. A request still pending is canceled in onDestroy.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.ViewServingEvaluationActivity;
import com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.ServingOpusWorksWebModel;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedGridView;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * 某个服务方的作品展示界面
 *
 */

public class ServingOpusWorksActivity extends BaseActivity {

    /**
     * Id of the provider whose works are shown; it comes from the intent extra
     * serving_opus_works_member_id and is also passed on to the evaluations screen.
     */
    private String member_id;

    private ScrollView svMainface;
    private LinearLayout llHeadIcon;
    private CircleImageView ivHeadIcon;
    private TextView tvUserName;
    private TextView tvBindPhone;
    private TextView tvJudgeScore;
    private RatingBar rbJudgeRatingbar;
    private LinearLayout llJudgeNumber;
    private TextView tvJudgeNumber;
    private ModifiedListView lvVideoList;
    private ModifiedListView lvPictureList;
    private ModifiedGridView gvUploadVideoList;
    private ModifiedGridView gvUploadPictureList;

    /**
     * Handle of the page request, kept so onDestroy can cancel it while it is still pending.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Parsed page result; it is set only in the success callback and read by initMainFace, which
     * runs only after it is set.
     */
    private ServiceWorkPageItemBean pageInfoBean;
    private ServiceWorkPageItemBean.MemberBean memberBean;
    /**
     * These four lists are copied out of pageInfoBean. The grid click listeners also index the two
     * upload lists, so those must stay the same lists the grid adapters were built from.
     */
    private List<ServiceWorkPageItemBean.ServiceMediaBean> ls_mediaBean_video;
    private List<ServiceWorkPageItemBean.ServiceMediaBean> ls_mediaBean_picture;
    private List<ServiceWorkPageItemBean.UploadMediaBean> ls_uploadMediaBean_upload_vid;
    private List<ServiceWorkPageItemBean.UploadMediaBean> ls_uploadMediaBean_upload_pic;

    /**
     * The handler is created as a field, so it binds to the looper of the thread that constructs
     * the activity, and the UI work posted from the request callback runs there. Message 1 means
     * the page data is stored and ready to bind; message 2 means no data or an error, so only the
     * loading dialog is dismissed.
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
        View view = inflater.inflate(R.layout.activity_serving_opus_works, null);
        svMainface = (ScrollView) view.findViewById(R.id.sv_activity_serving_opus_works_mainface);
        llHeadIcon = (LinearLayout) view.findViewById(R.id.ll_activity_serving_opus_works_head_icon);
        ivHeadIcon = (CircleImageView) view.findViewById(R.id.iv_activity_serving_opus_works_head_icon);
        tvUserName = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_user_name);
        tvBindPhone = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_bind_phone);
        tvJudgeScore = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_judge_score);
        rbJudgeRatingbar = (RatingBar) view.findViewById(R.id.rb_activity_serving_opus_works_judge_ratingbar);
        llJudgeNumber = (LinearLayout) view.findViewById(R.id.ll_activity_serving_opus_works_judge_number);
        tvJudgeNumber = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_judge_number);
        lvVideoList = (ModifiedListView) view.findViewById(R.id.lv_activity_serving_opus_works_video_list);
        lvPictureList = (ModifiedListView) view.findViewById(R.id.lv_activity_serving_opus_works_picture_list);
        gvUploadVideoList = (ModifiedGridView) view.findViewById(R.id.gv_activity_serving_opus_works_upload_video_list);
        gvUploadPictureList = (ModifiedGridView) view.findViewById(R.id.gv_activity_serving_opus_works_upload_picture_list);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "某个服务方的作品展示界面";
        // A missing or empty id shows an error and closes the screen before any request is made or
        // any listener is attached.
        member_id = getIntent().getStringExtra("serving_opus_works_member_id");
        if (TextUtils.isEmpty(member_id)) {
            CommonUtils.showMsg(context, "参数传递出错");
            context.finish();
            return;
        }
        setTitle("查看作品");
        // The request starts before the listeners are attached. This works because the grids have
        // no adapter, and so no items to tap, until initMainFace runs.
        getDataFromNet();
        initListener();
    }

    private void initListener() {
        llJudgeNumber.setOnClickListener(this);
        gvUploadPictureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ServingOpusWorksPictureListActivity.class);
                // position indexes the same list the grid adapter was built from, so the article
                // id belongs to the tapped cell; for example, tapping the third cell passes the
                // third upload's i_article_id as a string.
                intent.putExtra("serving_opus_works_upload_artical_id",
                    String.valueOf(ls_uploadMediaBean_upload_pic.get(position).i_article_id));
                context.startActivity(intent);
            }
        });
        gvUploadVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uploaded video items open the player screen under the same extra key that the
                // picture list uses.
                Intent intent = new Intent(context, ServingOpusWorksVideoPlayActivity.class);
                intent.putExtra("serving_opus_works_upload_artical_id",
                    String.valueOf(ls_uploadMediaBean_upload_vid.get(position).i_article_id));
                context.startActivity(intent);
            }
        });
    }

    public void getDataFromNet() {
        // With no connection only a message is shown: no dialog opens, the page stays empty and
        // nothing retries.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            // Both handler cases hide the dialog shown here, so every callback path must post
            // either 1 or 2.
            showLoadingDialog(null);
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result counts as no data and posts 2 instead of 1, so initMainFace
                    // never runs with a null pageInfoBean.
                    if (object != null) {
                        pageInfoBean = (ServiceWorkPageItemBean) object;
                        memberBean = pageInfoBean.member;
                        ls_mediaBean_video = pageInfoBean.ls_mediaBean_video;
                        ls_mediaBean_picture = pageInfoBean.ls_mediaBean_picture;
                        ls_uploadMediaBean_upload_pic = pageInfoBean.ls_uploadMediaBean_upload_pic;
                        ls_uploadMediaBean_upload_vid = pageInfoBean.ls_uploadMediaBean_upload_vid;
                        // All fields are assigned before the message is posted, so initMainFace
                        // reads the complete result.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    // The error text from the model is shown to the user as given.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }

            };
            pageJsonRequest = ServingOpusWorksWebModel.get().getMineOrderDetailServiceWorksByMemberId(member_id, requestHandler);
        }
    }

    /**
     * 设置页面的信息
     */
    private void initMainFace() {
        // The value is cast to double so the score text always has a decimal part; for example, an
        // average of 4 shows as 4.0. The rating bar gets the raw value.
        tvJudgeScore.setText(String.valueOf((double)pageInfoBean.i_avg));
        rbJudgeRatingbar.setRating(pageInfoBean.i_avg);
        tvJudgeNumber.setText(String.valueOf(pageInfoBean.i_count));
        tvUserName.setText(memberBean.str_member_real_name);
        // The avatar loads through the shared loader and options. The same loader, options and
        // release helper are handed to the grid adapters because those static adapters cannot
        // reach the activity's fields.
        mImageLoader.displayImage(memberBean.str_member_avatar, ivHeadIcon, mOptions, mReleaseBitmapUtils);
        // A fresh adapter is created on each bind, and a null list gives an empty view because
        // getCount then returns 0.
        lvVideoList.setAdapter(new MediaBeanListAdapter(context, ls_mediaBean_video));
        lvPictureList.setAdapter(new MediaBeanListAdapter(context, ls_mediaBean_picture));
        gvUploadVideoList.setAdapter(new UploadMediaBeanListAdapter(
            context, ls_uploadMediaBean_upload_vid, mImageLoader, mOptions, mReleaseBitmapUtils));
        gvUploadPictureList.setAdapter(new UploadMediaBeanListAdapter(
            context, ls_uploadMediaBean_upload_pic, mImageLoader, mOptions, mReleaseBitmapUtils));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // After the base class handles the click, only the rating-count row produces an intent;
        // any other id leaves it null, so nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_activity_serving_opus_works_judge_number:
                intent = new Intent(context, ViewServingEvaluationActivity.class);
                intent.putExtra("serving_opus_works_member_id", member_id);
                break;
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Only a request that is still pending is canceled; finished or already-canceled requests
        // are left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Adapter for the video and picture service lists; each row shows the service and class names
     * and a grade drawn as up to five icons. Because it is static, it holds only the activity
     * passed in, not an implicit outer reference.
     */
    private static class MediaBeanListAdapter extends BaseAdapter {

        private Activity context;
        private LayoutInflater inflater;
        private List<ServiceWorkPageItemBean.ServiceMediaBean> dataList;

        public MediaBeanListAdapter(Activity context, List<ServiceWorkPageItemBean.ServiceMediaBean> dataList) {
            this.inflater = context.getLayoutInflater();
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public ServiceWorkPageItemBean.ServiceMediaBean getItem(int position) {
            return dataList != null ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceWorkPageItemBean.ServiceMediaBean mediaBean = getItem(position);
            MediaBeanListViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag; a new row inflates the layout
            // and looks up its views once.
            if (convertView != null) {
                viewHolder = (MediaBeanListViewHolder) convertView.getTag();
            } else {
                viewHolder = new MediaBeanListViewHolder();
                convertView = inflater.inflate(R.layout.layout_serving_opus_works_decoration, null);
                viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_serving_opus_works_decoration_type);
                viewHolder.ivRate1 = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_decoration_rate_1);
                viewHolder.ivRate2 = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_decoration_rate_2);
                viewHolder.ivRate3 = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_decoration_rate_3);
                viewHolder.ivRate4 = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_decoration_rate_4);
                viewHolder.ivRate5 = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_decoration_rate_5);
                convertView.setTag(viewHolder);
            }

            // showRate sets the visibility of all five icons for grades 1 to 5; no other grade is
            // handled.
            viewHolder.showRate(mediaBean.i_serving_grade_id);
            // The row text joins the two names with " - ", so service X and class Y give "X - Y".
            String tyep_name = mediaBean.str_service_name + " - " + mediaBean.str_serving_class_name;
            viewHolder.tvType.setText(tyep_name);

            return convertView;
        }
    }

    /**
     * Holds one row's views. The five icons form a bar in which grade n shows icons 1 to n and
     * hides the rest; for example, grade 3 shows icons 1 to 3 and hides icons 4 and 5.
     */
    private static class MediaBeanListViewHolder {

        private TextView tvType;
        private ImageView ivRate1;
        private ImageView ivRate2;
        private ImageView ivRate3;
        private ImageView ivRate4;
        private ImageView ivRate5;

        public void showRate(int curRate) {
            switch (curRate) {
                case 1:
                    showOne();
                    break;
                case 2:
                    showTwo();
                    break;
                case 3:
                    showThree();
                    break;
                case 4:
                    showFour();
                    break;
                case 5:
                    showFive();
                    break;
            }
        }

        private void showOne() {
            ivRate1.setVisibility(View.VISIBLE);
            ivRate2.setVisibility(View.GONE);
            ivRate3.setVisibility(View.GONE);
            ivRate4.setVisibility(View.GONE);
            ivRate5.setVisibility(View.GONE);
        }

        private void showTwo() {
            ivRate1.setVisibility(View.VISIBLE);
            ivRate2.setVisibility(View.VISIBLE);
            ivRate3.setVisibility(View.GONE);
            ivRate4.setVisibility(View.GONE);
            ivRate5.setVisibility(View.GONE);
        }

        private void showThree() {
            ivRate1.setVisibility(View.VISIBLE);
            ivRate2.setVisibility(View.VISIBLE);
            ivRate3.setVisibility(View.VISIBLE);
            ivRate4.setVisibility(View.GONE);
            ivRate5.setVisibility(View.GONE);
        }

        private void showFour() {
            ivRate1.setVisibility(View.VISIBLE);
            ivRate2.setVisibility(View.VISIBLE);
            ivRate3.setVisibility(View.VISIBLE);
            ivRate4.setVisibility(View.VISIBLE);
            ivRate5.setVisibility(View.GONE);
        }

        private void showFive() {
            ivRate1.setVisibility(View.VISIBLE);
            ivRate2.setVisibility(View.VISIBLE);
            ivRate3.setVisibility(View.VISIBLE);
            ivRate4.setVisibility(View.VISIBLE);
            ivRate5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid adapter for uploaded works; each cell shows a cover image and a title, and video cells
     * also show an overlay icon.
     */
    private static class UploadMediaBeanListAdapter extends BaseAdapter {

        private Activity context;
        private LayoutInflater inflater;
        private List<ServiceWorkPageItemBean.UploadMediaBean> dataList;

        private ImageLoader mImageLoader;
        private DisplayImageOptions mOptions;
        private ReleaseBitmapUtils mReleaseBitmapUtils;

        public UploadMediaBeanListAdapter(Activity context, List<ServiceWorkPageItemBean.UploadMediaBean> dataList, ImageLoader mImageLoader,
            DisplayImageOptions mOptions, ReleaseBitmapUtils mReleaseBitmapUtils) {
            this.inflater = context.getLayoutInflater();
            this.context = context;
            this.dataList = dataList;
            this.mImageLoader = mImageLoader;
            this.mOptions = mOptions;
            this.mReleaseBitmapUtils = mReleaseBitmapUtils;
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public ServiceWorkPageItemBean.UploadMediaBean getItem(int position) {
            return dataList != null ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceWorkPageItemBean.UploadMediaBean mediaBean = getItem(position);
            UploadMediaBeanListViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (UploadMediaBeanListViewHolder) convertView.getTag();
            } else {
                viewHolder = new UploadMediaBeanListViewHolder();
                convertView = inflater.inflate(R.layout.layout_serving_opus_works_upload_info, null);
                viewHolder.ivBackground = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_upload_info_background);
                viewHolder.ivVideoPic = (ImageView) convertView.findViewById(R.id.iv_serving_opus_works_upload_info_video_pic);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_serving_opus_works_upload_info_title);
                convertView.setTag(viewHolder);
            }

            // Article type 1 shows the overlay icon and type 2 hides it. The visibility is set on
            // every bind because cells are recycled.
            if (mediaBean.i_article_type == 1) {
                viewHolder.ivVideoPic.setVisibility(View.VISIBLE);
            } else if (mediaBean.i_article_type == 2) {
                viewHolder.ivVideoPic.setVisibility(View.GONE);
            }

            // The cover image comes from str_article_defaultpic and is loaded through the loader
            // the activity handed in.
            mImageLoader.displayImage(mediaBean.str_article_defaultpic, viewHolder.ivBackground, mOptions, mReleaseBitmapUtils);
            viewHolder.tvTitle.setText(mediaBean.str_article_title);

            return convertView;
        }
    }

    private static class UploadMediaBeanListViewHolder {
        private ImageView ivBackground;
        private ImageView ivVideoPic;
        private TextView tvTitle;
    }

}
