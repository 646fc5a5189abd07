/*
 * Shows a service provider's reviews: a summary with the average score and review count, a row of
 * tag filters, and a paged list of reviews with up to nine pictures each. initData reads the
 * provider id from the launching intent and starts the first fetch. Every fetch goes through
 * getDataFromNet, whose callback posts message 1 (data stored) or 2 (failure) to the handler; on 1
 * the handler merges the page through parseDataSource and redraws through initMainFace. Scrolling
 * the outer scroll view to its bottom asks for the next page, and tapping a tag sets the request's
 * service id and fetches again. The flag isLoadMore is shared by the scroll listener,
 * parseDataSource and the handler; it decides whether a reply is appended and blocks overlapping
 * page requests.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.BaseEvaluationDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ViewServingEvaluationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.submit.ViewServingEvaluationRequestItemBean;
import com.elsator.yunpaiyunxiu.model.EvaluteWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;
import com.elsator.yunpaiyunxiu.view.FlowLayout;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;
import com.elsator.yunpaiyunxiu.view.ModifiedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 浏览服务方的评价列表页面
 */
public class ViewServingEvaluationActivity extends BaseActivity {
    /**
     * Outer scroll view whose bottom-reached callback, attached in initListener, starts loading
     * the next page.
     */
    private ModifiedScrollView svMainMainface;//父窗体ScrollView

    //Begin--用于显示第一部分：被评分者和评分管理
    private TextView tvJudgeScore;//评分
    private RatingBar rbJudgeRatingbar;//评分星星
    private LinearLayout llJudgeNumber;//评分数量布局
    private TextView tvJudgeNumber;//评分数量
    private FlowLayout flDescription;//标签
    //End--用于显示第一部分：被评分者和评分管理

    //Begin--用于显示第二部分-评论列表
    private ModifiedListView lvListMain;
    private MainListAdapter mainListAdapter;
    //End--用于显示第二部分-评论列表

    private int lastSelectedIndex = 0;//上一个被选中的标签元素的id
    private MainOnClickListener mainOnClickListener;//在initDescription方法中创建并赋值

    /**
     * True from the moment the bottom-scroll listener asks for a next page until the handler has
     * processed the reply. While it is true, parseDataSource appends instead of replacing and the
     * scroll listener starts no new request. On failure the handler rolls the page back and clears
     * it.
     */
    private boolean isLoadMore = false;

    /**
     * Built once in initData with the provider id, then changed in place for paging (getNextPage,
     * back2LastPage) and tag filtering (i_service_id, reset), and passed to every fetch.
     */
    private ViewServingEvaluationRequestItemBean requestItemBean;//请求提交内容
    /**
     * Latest reply, stored by the network callback just before message 1 is posted;
     * parseDataSource and initMainFace both read it.
     */
    private ViewServingEvaluationPageInfoBean pageInfoBean;//服务方评价页面列表数据类
    /**
     * The first reply's list is adopted as this object and handed to the adapter, so later replies
     * must be merged into it in place for the adapter to see them.
     */
    private ArrayList<ViewServingEvaluationPageInfoBean.CommentServingInfoBean> ls_comment_list;//页面内数据列表
    /**
     * Tag definitions from the latest reply; initDescription builds one tag view per entry.
     */
    private ArrayList<BaseEvaluationDataItemBean.CommentTypeBean> ls_comment_type;

    /**
     * Handle of the latest fetch only, because each call of getDataFromNet overwrites it;
     * onDestroy cancels it if it is still running.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * 是否首次加载数据
     */
    private boolean isFirstTime = true;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_view_serving_evaluation, null);

        //初始化第一部分元素
        svMainMainface = (ModifiedScrollView) view.findViewById(R.id.sv_activity_view_serving_evaluation_main_mainface);
        tvJudgeScore = (TextView) view.findViewById(R.id.tv_activity_view_serving_evaluation_judge_score);
        rbJudgeRatingbar = (RatingBar) view.findViewById(R.id.rb_activity_view_serving_evaluation_judge_ratingbar);
        llJudgeNumber = (LinearLayout) view.findViewById(R.id.ll_activity_view_serving_evaluation_judge_number);
        tvJudgeNumber = (TextView) view.findViewById(R.id.tv_activity_view_serving_evaluation_judge_number);
        flDescription = (FlowLayout) view.findViewById(R.id.fl_activity_view_serving_evaluation_description);

        //初始化第二部份部分元素
        lvListMain = (ModifiedListView) view.findViewById(R.id.lv_activity_view_serving_evaluation_list);

        //初始化完成后将ListView显示区域设置在底部
        svMainMainface.smoothScrollTo(0, Integer.MAX_VALUE);

        return view;
    }

    /**
     * 初始化数据源，到此才算是完成了页面的初始化
     */
    @Override
    public void initData() {
        super.initData();

        //统计-页面名称
        screenName = "展示服务方的评价列表界面";

        setTitle("查看评价");
        // The provider id must arrive in this extra. An empty or missing value shows an error and
        // closes the screen without building any request.
        String str_comment_service_id = getIntent().getStringExtra("serving_opus_works_member_id");
        if (TextUtils.isEmpty(str_comment_service_id)) {
            CommonUtils.showMsg(context, "评价信息获取出现错误");
            context.finish();

        } else {
            requestItemBean = new ViewServingEvaluationRequestItemBean();
            requestItemBean.comment_service_id = str_comment_service_id;
            getDataFromNet();
            // The listener is attached only after the request bean exists, because the scroll
            // callback calls requestItemBean.getNextPage().
            initListener();
        }
    }

    /**
     * 初始化元素事件
     */
    private void initListener() {
        svMainMainface.setOnScrollToBottomLintener(new ModifiedScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                //滚动到底部且未在加载时，加载下一页
                if (isBottom && !isLoadMore) {
                    // The flag is set before the request starts, so repeated bottom callbacks
                    // during the fetch are ignored; the handler clears it on either message.
                    isLoadMore = true;
                    // The page is advanced before fetching. If that page comes back empty or the
                    // fetch fails, back2LastPage undoes this step, either in parseDataSource or in
                    // the handler.
                    requestItemBean.getNextPage();
                    getDataFromNet();
                }
            }
        });
    }

    /**
     * 获取网络数据的方法
     */
    private void getDataFromNet() {
        //首先判断网络是否正常
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            // Message 2 is posted so the handler rolls back a pending page advance, just as it
            // does for a failed request.
            handler.sendEmptyMessage(2);
        } else {
            // The loading dialog is shown only for the very first fetch. Later page loads and tag
            // changes fetch without it, although the handler still calls hidLoadingDialog for each
            // reply.
            if (isFirstTime) {
                showLoadingDialog("正在获取评论数据...");
                isFirstTime = false;
            }

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result is treated like an error: message 2 is posted and no data is
                    // merged.
                    if (object != null) {
                        pageInfoBean = (ViewServingEvaluationPageInfoBean) object;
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

            pageJsonRequest = EvaluteWebModel.get().getServingEvaluationListData(requestItemBean, requestHandler);
        }
    }

    /**
     * 数据源初始化
     */
    private void parseDataSource() {
        // Once the tag list exists it is refilled in place, so one list object is kept across
        // replies; the first reply's list is adopted directly.
        if (ls_comment_type != null) {
            ls_comment_type.clear();
            ls_comment_type.addAll(pageInfoBean.ls_comment_type);
        } else {
            ls_comment_type = pageInfoBean.ls_comment_type;
        }

        // Example: a first reply of 10 reviews followed by a next-page reply of 10 gives 20
        // entries. A later tag tap (isLoadMore false) clears them, and that reply's entries take
        // their place. Clearing or appending on the same object matters because the adapter holds
        // this exact list.
        if (ls_comment_list != null) {
            if (!isLoadMore) {
                ls_comment_list.clear();
            }

            //如果是加载更多并且返回的对象为空，则将页码恢复
            if (isLoadMore && (pageInfoBean.ls_comment_list == null || pageInfoBean.ls_comment_list.size() == 0)) {
                requestItemBean.back2LastPage();
            }

            ls_comment_list.addAll(pageInfoBean.ls_comment_list);
        } else {
            ls_comment_list = pageInfoBean.ls_comment_list;
        }
    }

    /**
     * 初始化首页评价部分
     */
    private void initMainFace() {
        //评分初始化
        tvJudgeScore.setText(String.valueOf((double) pageInfoBean.i_avg));
        // The stars take the average directly, while the text above converts it to double first,
        // so an average of 4 reads 4.0.
        rbJudgeRatingbar.setRating(pageInfoBean.i_avg);
        tvJudgeNumber.setText(String.valueOf(pageInfoBean.i_count));

        //流式布局初始化
        initDescription();

        //列表
        if (mainListAdapter == null) {
            // The adapter is built once with the shared ls_comment_list. Later replies only notify
            // it, relying on parseDataSource having updated that same list.
            mainListAdapter = new MainListAdapter(context, mImageLoader, mOptions, mReleaseBitmapUtils, ls_comment_list);
            lvListMain.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 用于对标签部分元素的赋值
     */
    private void initDescription() {
        //移除子元素
        flDescription.removeAllViews();

        // Tags are rebuilt from scratch on each successful reply, so the highlight is restored
        // from lastSelectedIndex at the end.
        int count = ls_comment_type.size();

        //获取元素数量，如果大于0，初始化事件处理类
        if (count > 0) {
            // The listener must exist before createTagLayout runs, because each tag view is given
            // it at creation. When there are no tags, none is created.
            mainOnClickListener = new MainOnClickListener();
        }

        for (int i = 0; i < count; i++) {
            BaseEvaluationDataItemBean.CommentTypeBean itemBean = ls_comment_type.get(i);
            FrameLayout fl_tag = createTagLayout();
            TextView tv = (TextView) fl_tag.getChildAt(0);

            tv.setText(itemBean.str_comment_type_content);
            // The tag's view id is the comment type id. selectTagById finds the tag by this id,
            // and a click turns it into the value sent as i_service_id.
            fl_tag.setId(itemBean.i_comment_type_id);

            flDescription.addView(fl_tag);
        }

        //初始化元素
        selectTagById(lastSelectedIndex);
    }

    /**
     * 用来创建标签布局元素的方法
     *
     * @return
     */
    private FrameLayout createTagLayout() {
        // Each tag is a FrameLayout whose first child is the TextView that selectTagById and
        // unSelectTagById restyle.
        FrameLayout fl_tag = (FrameLayout) context.getLayoutInflater().inflate(R.layout.layout_order_fragment_tag_item, null);
        fl_tag.setOnClickListener(mainOnClickListener);
        return fl_tag;
    }

    /**
     * 需要选定标签内容的方法
     *
     * @param id
     */
    private void selectTagById(int id) {
        // An id of -1 means no selection and is skipped.
        if (id != -1) {
            FrameLayout fl_tag = (FrameLayout) flDescription.findViewById(id);
            TextView tv = (TextView) fl_tag.getChildAt(0);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_selected);
            // A selected tag is made unclickable so that tapping it again starts no duplicate
            // fetch; unSelectTagById makes it clickable again.
            fl_tag.setClickable(false);
        }
    }

    /**
     * 需要取消选定标签内容的方法
     *
     * @param id
     */
    private void unSelectTagById(int id) {
        if (id != -1) {
            FrameLayout fl_tag = (FrameLayout) flDescription.findViewById(id);
            TextView tv = (TextView) fl_tag.getChildAt(0);
            tv.setTextColor(Color.parseColor("#353535"));
            tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_normal);
            fl_tag.setClickable(true);
        }
    }

    /**
     * 用于处理主Activity中使用的Handler的子类
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means a reply was stored in pageInfoBean; what 2 means no network, a null
            // reply or an error.
            switch (msg.what) {
                case 1:
                    hidLoadingDialog();//隐藏加载进度条
                    //用于数据的初始化
                    parseDataSource();
                    // Cleared only once the page is merged, so a next page is appended. Until
                    // then, the bottom-scroll listener starts no further page.
                    isLoadMore = false;
                    //初始化首页
                    initMainFace();
                    break;
                // A failed first load or tag change leaves the lists and the page as they are;
                // only a pending page load is undone.
                case 2:
                    hidLoadingDialog();//隐藏加载进度条
                    //加载更多失败时恢复页码，允许再次加载
                    if (isLoadMore) {
                        requestItemBean.back2LastPage();
                        isLoadMore = false;
                    }
                    break;
            }
        }
    };

    /**
     * 用来处理标签的事件类型
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only tag FrameLayouts are handled. The old highlight is cleared before
            // lastSelectedIndex moves, because unSelectTagById looks the tag up by the old id.
            if (view instanceof FrameLayout) {
                //取消以前选定的组件的选定状态
                unSelectTagById(lastSelectedIndex);

                //设置新的选定状态
                lastSelectedIndex = view.getId();
                selectTagById(lastSelectedIndex);

                //更新网络请求和界面请求中信息
                requestItemBean.i_service_id = lastSelectedIndex;
                // The service id is set first, then the bean is reset, then the fetch starts. The
                // reply replaces the list unless a page load is still pending.
                requestItemBean.reset();

                getDataFromNet();
            }

        }
    }

    /**
     * MainListAdapter适配器的ViewHolder类
     */
    public static class MainListViewHolder {
        //第1部分
        public CircleImageView ivHeadIcon;//头像
        public TextView tvName;//评论者的名称
        public TextView tvDate;//评论的日期
        public RatingBar rbJudgeRatingbar;//评价星星

        //第2部分
        public TextView tvContent;//评论的内容

        //第3部分
        public LinearLayout llPictureList1;
        public ImageView ivPictureItem1;//图片展示内容1
        public ImageView ivPictureItem2;//图片展示内容2
        public ImageView ivPictureItem3;//图片展示内容3

        //第4部分
        public LinearLayout llPictureList2;
        public ImageView ivPictureItem4;//图片展示内容4
        public ImageView ivPictureItem5;//图片展示内容5
        public ImageView ivPictureItem6;//图片展示内容6

        //第5部分
        public LinearLayout llPictureList3;
        public ImageView ivPictureItem7;//图片展示内容7
        public ImageView ivPictureItem8;//图片展示内容8
        public ImageView ivPictureItem9;//图片展示内容9

        /**
         * 方法，用来重置图片列表的功能
         */
        public void reset() {
            // One white drawable fills every slot, so a recycled row never shows pictures from the
            // item it showed before. All three picture rows are hidden, and displayImageList
            // reopens only the ones needed.
            ColorDrawable whiteColorDrawable = new ColorDrawable(Color.WHITE);

            //第3部分
            llPictureList1.setVisibility(View.GONE);
            ivPictureItem1.setImageDrawable(whiteColorDrawable);
            ivPictureItem2.setImageDrawable(whiteColorDrawable);
            ivPictureItem3.setImageDrawable(whiteColorDrawable);

            //第4部分
            llPictureList2.setVisibility(View.GONE);
            ivPictureItem4.setImageDrawable(whiteColorDrawable);
            ivPictureItem5.setImageDrawable(whiteColorDrawable);
            ivPictureItem6.setImageDrawable(whiteColorDrawable);

            //第5部分
            llPictureList3.setVisibility(View.GONE);
            ivPictureItem7.setImageDrawable(whiteColorDrawable);
            ivPictureItem8.setImageDrawable(whiteColorDrawable);
            ivPictureItem9.setImageDrawable(whiteColorDrawable);
        }
    }

    /**
     * Binds each review to a recycled row and holds the activity's comment list by reference;
     * getCount and getItem treat a null list as empty.
     */
    public static class MainListAdapter extends BaseAdapter {

        private Activity context;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mOptions;
        private ReleaseBitmapUtils mReleaseBitmapUtils;
        private LayoutInflater inflater;
        private ArrayList<ViewServingEvaluationPageInfoBean.CommentServingInfoBean> ls_comment_list;

        /**
         * The list reference is stored as passed, so the activity's later changes to it appear
         * after notifyDataSetChanged.
         */
        public MainListAdapter(Activity context, ImageLoader mImageLoader, DisplayImageOptions mOptions, ReleaseBitmapUtils mReleaseBitmapUtils, ArrayList<ViewServingEvaluationPageInfoBean.CommentServingInfoBean> ls_comment_list) {
            this.context = context;
            this.mImageLoader = mImageLoader;
            this.mOptions = mOptions;
            this.mReleaseBitmapUtils = mReleaseBitmapUtils;
            this.ls_comment_list = ls_comment_list;
            inflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return ls_comment_list != null ? ls_comment_list.size() : 0;
        }

        @Override
        public ViewServingEvaluationPageInfoBean.CommentServingInfoBean getItem(int position) {
            return ls_comment_list != null ? ls_comment_list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainListViewHolder viewHolder;

            ViewServingEvaluationPageInfoBean.CommentServingInfoBean itemBean = getItem(position);

            if (convertView != null) {
                // A recycled row already carries its holder in the tag and is reset before
                // binding, which clears whatever the previous item left behind.
                viewHolder = (MainListViewHolder) convertView.getTag();
                viewHolder.reset();
            } else {
                viewHolder = new MainListViewHolder();
                convertView = inflater.inflate(R.layout.layout_view_serving_evaluation_list_item, null);

                viewHolder.ivHeadIcon = (CircleImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_head_icon);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_view_serving_evaluation_name);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_view_serving_evaluation_date);
                viewHolder.rbJudgeRatingbar = (RatingBar) convertView.findViewById(R.id.rb_item_view_serving_evaluation_judge_ratingbar);
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_view_serving_evaluation_content);

                viewHolder.llPictureList1 = (LinearLayout) convertView.findViewById(R.id.ll_item_view_serving_evaluation_picture_list1);
                viewHolder.ivPictureItem1 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item1);
                viewHolder.ivPictureItem2 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item2);
                viewHolder.ivPictureItem3 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item3);

                viewHolder.llPictureList2 = (LinearLayout) convertView.findViewById(R.id.ll_item_view_serving_evaluation_picture_list2);
                viewHolder.ivPictureItem4 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item4);
                viewHolder.ivPictureItem5 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item5);
                viewHolder.ivPictureItem6 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item6);

                viewHolder.llPictureList3 = (LinearLayout) convertView.findViewById(R.id.ll_item_view_serving_evaluation_picture_list3);
                viewHolder.ivPictureItem7 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item7);
                viewHolder.ivPictureItem8 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item8);
                viewHolder.ivPictureItem9 = (ImageView) convertView.findViewById(R.id.iv_item_view_serving_evaluation_picture_item9);

                convertView.setTag(viewHolder);
            }

            //头像地址装载
            mImageLoader.displayImage(itemBean.str_member_avatar, viewHolder.ivHeadIcon, mOptions, mReleaseBitmapUtils);

            //评论者的名称
            viewHolder.tvName.setText(itemBean.str_member_real_name);

            //评论的日期
            viewHolder.tvDate.setText(itemBean.str_comment_time);

            //评论的内容
            viewHolder.tvContent.setText(itemBean.str_comment_content);

            //评价的评分
            viewHolder.rbJudgeRatingbar.setRating(itemBean.i_comment_score);

            //图片列表展示
            displayImageList(viewHolder, itemBean.ls_picture_show);

            return convertView;
        }

        /**
         * 图片列表展示的方法，根据图片地址的不同，做出展示部分的修改
         */
        private void displayImageList(MainListViewHolder viewHolder, ArrayList<String> ls_picture_show) {
            // A null or empty picture list leaves the rows as reset or inflation left them.
            if (ls_picture_show != null && ls_picture_show.size() > 0) {
                int count = ls_picture_show.size();

                //显示图片所在的各行
                switch (count) {
                    // The cases fall through: 7 to 9 pictures open all three rows, 4 to 6 open the
                    // first two, and 1 to 3 open only the first. More than nine returns without
                    // showing any picture.
                    case 9:
                    case 8:
                    case 7:
                        //第5部分
                        viewHolder.llPictureList3.setVisibility(View.VISIBLE);
                    case 6:
                    case 5:
                    case 4:
                        //第4部分
                        viewHolder.llPictureList2.setVisibility(View.VISIBLE);
                    case 3:
                    case 2:
                    case 1:
                        //第3部分
                        viewHolder.llPictureList1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        return;
                }

                //处理图片
                switch (count) {
                    // These cases also fall through from the count down to case 1, binding item k
                    // to index k-1. Example: a count of 5 loads indexes 4, 3, 2, 1 and 0 into
                    // items 5 to 1 and leaves items 6 to 9 white.
                    case 9:
                        mImageLoader.displayImage(ls_picture_show.get(8), viewHolder.ivPictureItem9, mOptions, mReleaseBitmapUtils);
                        // Each listener gets the picture's index and the whole list, so the
                        // preview opens on that picture and can page through the rest.
                        viewHolder.ivPictureItem9.setOnClickListener(new PictureItemOnClickListener(context, 8, ls_picture_show));
                    case 8:
                        mImageLoader.displayImage(ls_picture_show.get(7), viewHolder.ivPictureItem8, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem8.setOnClickListener(new PictureItemOnClickListener(context, 7, ls_picture_show));
                    case 7:
                        mImageLoader.displayImage(ls_picture_show.get(6), viewHolder.ivPictureItem7, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem7.setOnClickListener(new PictureItemOnClickListener(context, 6, ls_picture_show));
                    case 6:
                        mImageLoader.displayImage(ls_picture_show.get(5), viewHolder.ivPictureItem6, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem6.setOnClickListener(new PictureItemOnClickListener(context, 5, ls_picture_show));
                    case 5:
                        mImageLoader.displayImage(ls_picture_show.get(4), viewHolder.ivPictureItem5, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem5.setOnClickListener(new PictureItemOnClickListener(context, 4, ls_picture_show));
                    case 4:
                        mImageLoader.displayImage(ls_picture_show.get(3), viewHolder.ivPictureItem4, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem4.setOnClickListener(new PictureItemOnClickListener(context, 3, ls_picture_show));
                    case 3:
                        mImageLoader.displayImage(ls_picture_show.get(2), viewHolder.ivPictureItem3, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem3.setOnClickListener(new PictureItemOnClickListener(context, 2, ls_picture_show));
                    case 2:
                        mImageLoader.displayImage(ls_picture_show.get(1), viewHolder.ivPictureItem2, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem2.setOnClickListener(new PictureItemOnClickListener(context, 1, ls_picture_show));
                    case 1:
                        mImageLoader.displayImage(ls_picture_show.get(0), viewHolder.ivPictureItem1, mOptions, mReleaseBitmapUtils);
                        viewHolder.ivPictureItem1.setOnClickListener(new PictureItemOnClickListener(context, 0, ls_picture_show));
                        break;
                }

            }
        }
    }

    /**
     * 图片项点击事件监听类，点击后跳转到图片浏览页面
     */
    public static class PictureItemOnClickListener implements View.OnClickListener {
        private Activity context;
        private int position = 0;
        private ArrayList<String> ls_picture_show;
        /**
         * Read-only by default; only the four-argument constructor changes it.
         */
        private boolean isReadOnly = true;

        public PictureItemOnClickListener(Activity context, int position, ArrayList<String> ls_picture_show) {
            this.context = context;
            this.position = position;
            this.ls_picture_show = ls_picture_show;
        }

        public PictureItemOnClickListener(Activity context, int position, ArrayList<String> ls_picture_show, boolean isReadOnly) {
            this(context, position, ls_picture_show);
            this.isReadOnly = isReadOnly;
        }

        @Override
        public void onClick(View v) {
            // Opens the preview screen at the stored index over the full path list, honouring the
            // read-only flag.
            PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
            intent.setCurrentItem(position);//显示点击的那一张图片
            intent.setReadOnly(isReadOnly);//设置是否只读
            intent.setPhotoPaths(ls_picture_show);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled only while it is neither cancelled nor finished, and this
        // happens before super.onDestroy runs.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
