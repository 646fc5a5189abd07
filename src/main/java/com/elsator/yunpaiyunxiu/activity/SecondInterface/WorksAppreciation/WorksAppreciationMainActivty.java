/*
 * Shows a list of sample sections for one service. The list reads a service id from the launching
 * intent and asks WorksAppreciationModel for section data with four samples per section, showing a
 * loading dialog while it waits. The request callback stores the result in pageDataListBean and
 * posts message 1 (data arrived) or 2 (null or error) to handler. Both messages hide the dialog,
 * and message 1 also binds a MainListAdapter to the list. Each row has a section title, a "more"
 * link that opens WorksAppreciationMoreActivty, and up to four tiles that open a picture or video
 * detail page. The pending request is kept so onDestroy can cancel it.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPageDataItemBean;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.WorksAppreciationModel;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @功能描述 - 四宫格作品欣赏主页面
 */
public class WorksAppreciationMainActivty extends BaseActivity {

    private ListView    lvListMain;

    /**
     * Holds the in-flight page request returned by the model so onDestroy can cancel it if the
     * screen closes before it finishes.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * 通过serviceId，可以知道是哪一个项目
     */
    private String serviceId;

    /**
     * Written only by the success callback and read by initMainFace when message 1 arrives, so it
     * must be set before that message is sent.
     */
    private ArrayList<WorksAppreciationPageDataItemBean> pageDataListBean;

    // 每个栏目下要显示的样本个数
    private int get_num;

    /**
     * Inflates the page layout without a parent and keeps the ListView that initMainFace later
     * fills.
     */
    @Override
    public View initView() {

        View view = inflater.inflate(R.layout.activity_works_appreciation_main, null);

        lvListMain = (ListView) view.findViewById(R.id.lv_activity_works_appreciation_list_main);

        return view;
    }

    @Override
    public void initData() {
        // The base setup runs first, so this method can then use context and the loading dialog.
        super.initData();

        screenName = "四宫格数据主页面";

        // The same "service_id" key is used by MainGetMoreOnClickListener when it opens the "more"
        // page.
        serviceId = getIntent().getStringExtra("service_id");

        // A null or empty id shows an error and closes the page, and the return stops the network
        // request from being sent without an id.
        if (TextUtils.isEmpty(serviceId)) {
            CommonUtils.showMsg(context, "数据传输错误");
            context.finish();
            return;
        }

        //默认四宫格
        get_num = 4;

        setTitle("作品欣赏");

        getDataFromNet();
    }

    /**
     * 网络请求数据
     */
    public void getDataFromNet() {

        // With no network only a message is shown: no dialog opens, no request is stored, the list
        // stays empty and nothing retries.
        if (CommonUtils.checkNetState(context)) {
            showLoadingDialog(null);

            // Neither callback touches the views directly. Each posts a message to handler, which
            // does the dialog and list work.
            final RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result only closes the loading dialog.
                    if (object != null) {
                        // The unchecked cast assumes the model hands back an ArrayList of section
                        // beans; any other type throws ClassCastException here.
                        pageDataListBean = (ArrayList<WorksAppreciationPageDataItemBean>) object;
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // The dialog is closed through the handler and the error text is shown as it
                    // came from the model.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, errorMsg);
                }
            };

            // get_num is 4, so the page asks for four samples per section, which matches the four
            // tiles each row can show.
            pageJsonRequest = WorksAppreciationModel.get().getWorksAppreciationPageData(serviceId, get_num, requestHandler);

        } else {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }

    }

    private void initMainFace() {

        // isShowMore is true, so init keeps every row's "more" link visible. The loader, options
        // and bitmap helper come from the base activity. Each successful load replaces the
        // adapter.
        lvListMain.setAdapter(new MainListAdapter(context, true, mImageLoader, mOptions, mReleaseBitmapUtils, pageDataListBean));

    }


    /**
     * Message 1 means data is ready, so the dialog closes and the list is bound. Message 2 covers
     * both a null result and an error, and only closes the dialog.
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

    /**
     * Opens the "more" page for one section, passing the section's numeric i_service_id as a
     * string under "service_id".
     */
    private static class MainGetMoreOnClickListener implements View.OnClickListener {
        private Activity                    context;
        private WorksAppreciationPageDataItemBean itemBean;

        public MainGetMoreOnClickListener(Activity context, WorksAppreciationPageDataItemBean itemBean) {
            this.context = context;
            this.itemBean = itemBean;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, WorksAppreciationMoreActivty.class);
            intent.putExtra("service_id", String.valueOf(itemBean.i_service_id));
            context.startActivity(intent);
        }
    }


    /**
     * Opens the detail page that matches a sample's type, passing its article id under
     * "SAMPLE_ID".
     */
    private static class MainPictureOnClickListener implements View.OnClickListener {
        private Activity                 context;
        private WorksAppreciationPageDataItemBean.ArticleListBean itemBean;

        public MainPictureOnClickListener(Activity context, WorksAppreciationPageDataItemBean.ArticleListBean itemBean) {
            this.itemBean = itemBean;
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            Intent intent = null;
            switch (itemBean.articalType) {
                case picture://大图
                    intent = new Intent(context, WorksAppreciationPictureDetailActivity.class);
                    intent.putExtra("SAMPLE_ID", itemBean.i_article_id);
                    break;
                case video://视频
                    intent = new Intent(context, WorksAppreciationVideoDetailActivity.class);
                    intent.putExtra("SAMPLE_ID", itemBean.i_article_id);
                    break;


            }
            // A type other than picture or video leaves intent null, so the click does nothing.
            if (intent != null) {
                context.startActivity(intent);
            }

        }
    }

    /**
     * Caches the views of one row so a recycled row skips the findViewById lookups and can be
     * reset through init.
     */
    public static class MainListViewHolder {

        public TextView  tvItemTopTitle;
        public TextView  tvItemTopGetmore;

        public ImageView ivItem1Image;
        public ImageView ivItem2Image;

        public ImageView ivItemTopImage;

        public ImageView ivItem1VideoImage;
        public ImageView ivItem2VideoImage;

        public TextView  tvItem1Title;
        public TextView  tvItem2Title;

        public LinearLayout llItem1Layout;
        public LinearLayout llItem2Layout;

        public LinearLayout llItem3Layout;
        public LinearLayout llItem4Layout;

        public ImageView ivItem3Image;
        public ImageView ivItem4Image;

        public ImageView ivItem3VideoImage;
        public ImageView ivItem4VideoImage;

        public TextView  tvItem3Title;
        public TextView  tvItem4Title;

        /**
         * @param flag true - 有就显示    false - 没有就隐藏
         */
        public void init(boolean flag) {
            // Hides all four tiles and their video badges and blanks every title. A recycled row
            // that once showed four tiles then shows only what its new section fills in. Only the
            // "more" link follows the flag.
            int  showGoneFlag;
            showGoneFlag = flag ? View.VISIBLE : View.GONE;
            tvItemTopGetmore.setVisibility(showGoneFlag);
            tvItemTopTitle.setText("");
            tvItem1Title.setText("");
            tvItem2Title.setText("");
            tvItem3Title.setText("");
            tvItem4Title.setText("");
            ivItem1VideoImage.setVisibility(View.GONE);
            ivItem2VideoImage.setVisibility(View.GONE);
            ivItem3VideoImage.setVisibility(View.GONE);
            ivItem4VideoImage.setVisibility(View.GONE);
            llItem1Layout.setVisibility(View.GONE);
            llItem2Layout.setVisibility(View.GONE);
            llItem3Layout.setVisibility(View.GONE);
            llItem4Layout.setVisibility(View.GONE);
        }

    }

    /**
     * Binds one section per row; the row count is the number of sections, not the number of
     * samples.
     */
    public static class MainListAdapter extends BaseAdapter {


        private ArrayList<WorksAppreciationPageDataItemBean> pageDataListBean;
        private Activity context;
        private boolean isShowMore;
        private ImageLoader   mImageLoader;
        private DisplayImageOptions mOprions;

        private ReleaseBitmapUtils mReleaseBitmapUtils;
        private LayoutInflater inflater;


        public MainListAdapter(Activity context, boolean isShowMore,
                               ImageLoader mImageLoader, DisplayImageOptions mOprions
                , ReleaseBitmapUtils mReleaseBitmapUtils,
                               ArrayList<WorksAppreciationPageDataItemBean> pageDataListBean) {
            this.context = context;
            this.mOprions = mOprions;
            this.isShowMore = isShowMore;
            this.mImageLoader = mImageLoader;
            this.pageDataListBean = pageDataListBean;
            this.mReleaseBitmapUtils = mReleaseBitmapUtils;
            // The inflater comes from the activity passed in, so row views are built with that
            // activity's context.
            inflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the ListView stays empty and getView is never
            // called.
            return pageDataListBean != null ? pageDataListBean.size() : 0;
        }

        @Override
        public WorksAppreciationPageDataItemBean getItem(int position) {
            return pageDataListBean != null ? pageDataListBean.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since the sections carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainListViewHolder holder;
            // Recycled rows reuse the holder stored in their tag and are reset first. Freshly
            // inflated rows skip init and start from the layout's own visibility.
            if (convertView != null) {
                holder = ((MainListViewHolder) convertView.getTag());
                holder.init(isShowMore);
            } else {

                holder = new MainListViewHolder();

                // Inflated without a parent, like the page view in initView.
                convertView = inflater.inflate(R.layout.layout_works_appreciation_quatra_item, null);

                holder.ivItemTopImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_top_image);

                holder.tvItemTopTitle = (TextView) convertView.findViewById(R.id.tv_works_appreciation_quatra_item_top_title);

                holder.tvItemTopGetmore = (TextView) convertView.findViewById(R.id.tv_works_appreciation_quatra_item_top_getmore);

                holder.llItem1Layout = (LinearLayout) convertView.findViewById(R.id.ll_works_appreciation_quatra_item_1_layout);

                holder.ivItem1Image = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_1_image);
                holder.ivItem1VideoImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_1_video_image);

                holder.tvItem1Title = (TextView) convertView.findViewById(R.id.tv_works_appreciation_quatra_item_1_title);

                holder.llItem2Layout = (LinearLayout) convertView.findViewById(R.id.ll_works_appreciation_quatra_item_2_layout);

                holder.ivItem2Image = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_2_image);
                holder.ivItem2VideoImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_2_video_image);

                holder.tvItem2Title = (TextView) convertView.findViewById(R.id.tv_works_appreciation_quatra_item_2_title);

                holder.llItem3Layout = (LinearLayout) convertView.findViewById(R.id.ll_works_appreciation_quatra_item_3_layout);

                holder.ivItem3Image = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_3_image);
                holder.ivItem3VideoImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_3_video_image);

                holder.tvItem3Title = (TextView) convertView.findViewById(R.id.tv_works_appreciation_quatra_item_3_title);

                holder.llItem4Layout = (LinearLayout) convertView.findViewById(R.id.ll_works_appreciation_quatra_item_4_layout);

                holder.ivItem4Image = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_4_image);
                holder.ivItem4VideoImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_quatra_item_4_video_image);

                holder.tvItem4Title = (TextView) convertView.findViewById(R.id.tv_works_appreciation_quatra_item_4_title);

                // The tag is stored here so the recycled branch above can get the holder back.
                convertView.setTag(holder);
            }


            // Position is always below getCount, so the list is non-null here and get does not go
            // out of range.
            final WorksAppreciationPageDataItemBean itemDataBean = getItem(position);
            holder.tvItemTopTitle.setText(itemDataBean.str_service_name);

            // A new listener is set on each bind, so a recycled row's "more" link always points at
            // its current section.
            holder.tvItemTopGetmore.setOnClickListener(new MainGetMoreOnClickListener(context, itemDataBean));

            // A null or empty sample list leaves every tile hidden, because init (or the layout)
            // already hid them.
            if (itemDataBean.ls_article_list != null && itemDataBean.ls_article_list.size() > 0) {
                // The cases fall through on purpose, from the highest tile down to tile 1. For
                // example, with 3 samples the switch enters at case 3 and fills tiles 3, 2 and 1
                // from indexes 2, 1 and 0, while tile 4 stays hidden. A size above 4 matches no
                // case, so no tiles are filled.
                switch (itemDataBean.ls_article_list.size()) {
                    //四个
                    case 4:
                        holder.llItem4Layout.setVisibility(View.VISIBLE);

                        WorksAppreciationPageDataItemBean.ArticleListBean item_4Bean = itemDataBean.ls_article_list.get(3);

                        // The video badge shows only for video samples; any other type keeps it
                        // hidden.
                        holder.ivItem4VideoImage.setVisibility((item_4Bean.articalType == WorksAppreciationPageDataItemBean.ArticalType.video) ? View.VISIBLE : View.GONE);

                        // The sample's default picture loads asynchronously into the tile, with
                        // the bitmap helper passed as the image-loading listener.
                        mImageLoader.displayImage(item_4Bean.str_article_defaultpic, holder.ivItem4Image, mOprions,mReleaseBitmapUtils);

                        holder.tvItem4Title.setText(item_4Bean.str_article_title);

                        // The click listener carries the sample bean itself, so the tap opens the
                        // page for the sample now bound to this tile.
                        holder.ivItem4Image.setOnClickListener(new MainPictureOnClickListener(context, item_4Bean));

                        //三个
                    case 3:

                        holder.llItem3Layout.setVisibility(View.VISIBLE);

                        WorksAppreciationPageDataItemBean.ArticleListBean item_3Bean = itemDataBean.ls_article_list.get(2);

                        holder.ivItem3VideoImage.setVisibility((item_3Bean.articalType == WorksAppreciationPageDataItemBean.ArticalType.video) ? View.VISIBLE : View.GONE);

                        mImageLoader.displayImage(item_3Bean.str_article_defaultpic, holder.ivItem3Image, mOprions,mReleaseBitmapUtils);

                        holder.tvItem3Title.setText(item_3Bean.str_article_title);

                        holder.ivItem3Image.setOnClickListener(new MainPictureOnClickListener(context, item_3Bean));

                        //两个
                    case 2:

                        holder.llItem2Layout.setVisibility(View.VISIBLE);

                        WorksAppreciationPageDataItemBean.ArticleListBean item_2Bean = itemDataBean.ls_article_list.get(1);

                        holder.ivItem2VideoImage.setVisibility((item_2Bean.articalType == WorksAppreciationPageDataItemBean.ArticalType.video) ? View.VISIBLE : View.GONE);

                        mImageLoader.displayImage(item_2Bean.str_article_defaultpic, holder.ivItem2Image, mOprions,mReleaseBitmapUtils);

                        holder.tvItem2Title.setText(item_2Bean.str_article_title);

                        holder.ivItem2Image.setOnClickListener(new MainPictureOnClickListener(context, item_2Bean));

                        //一个
                    case 1:

                        holder.llItem1Layout.setVisibility(View.VISIBLE);

                        WorksAppreciationPageDataItemBean.ArticleListBean item_1Bean = itemDataBean.ls_article_list.get(0);

                        holder.ivItem1VideoImage.setVisibility((item_1Bean.articalType == WorksAppreciationPageDataItemBean.ArticalType.video) ? View.VISIBLE : View.GONE);

                        mImageLoader.displayImage(item_1Bean.str_article_defaultpic, holder.ivItem1Image, mOprions,mReleaseBitmapUtils);

                        holder.tvItem1Title.setText(item_1Bean.str_article_title);

                        holder.ivItem1Image.setOnClickListener(new MainPictureOnClickListener(context, item_1Bean));
                        // This is the only break, so it ends the fall-through chain after tile 1
                        // is filled.
                        break;
                }
            }

            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        // Only a request that is still pending is cancelled, and this happens before the base
        // teardown runs.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
