/*
 * The home screen. It draws its parts from partBeanList, which is filled from the JSON cached
 * under main_fraggment_data, then from a network request, and again whenever the connection
 * returns. Each source replaces partBeanList and posts message 1, and the handler's initMainFace()
 * then rebuilds the banner items and every part view from scratch. Taps on banner pages and on
 * part items both go through redirectByItem(), which chooses a target screen by item type; for
 * articles it first fetches the article's content. onDestroy() drops pending redraws, stops the
 * banner and cancels both requests.
 */
package com.elsator.yunpaiyunxiu.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MainFragmentPictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MainFragmentVideoDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.VideoPlayActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation.WorksAppreciationMainActivty;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.WebViewActivity;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentItemType;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPartBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPartType;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.JsonParser;
import com.elsator.yunpaiyunxiu.utils.MainFragmentBannerUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：首页
 * Shows the cached home page first, then the one from the network: the ADV_FOCUS part as a
 * looping banner, MENU parts as rows of four icons, and every other part as a list of pictures.
 */
public class MainFragment extends BaseFragment {
    private FrameLayout flBanner;
    private ViewPager vpBanner;
    private LinearLayout llBannerDots;
    private LinearLayout llParts;

    /**
     * Null until the cache or the network delivers; each source replaces the whole list rather
     * than merging into it.
     */
    private ArrayList<MainFragmentPartBean> partBeanList;
    /**
     * The banner util keeps this list reference, so a refresh refills it in place.
     */
    private ArrayList<MainFragmentItemBean> bannerItemList = new ArrayList<>();
    private MainFragmentBannerUtil bannerUtil;

    /**
     * Both requests are kept only so that onDestroy() can cancel them while they are still
     * running.
     */
    private Request<JSONObject> pageJsonRequest;
    private Request<JSONObject> articalJsonRequest;

    /**
     * One shared listener for every part item; it finds the tapped item through the view's tag.
     */
    private ItemOnClickListener itemOnClickListener;

    // Message 1: partBeanList is ready (from the cache or the network), redraw the page.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initMainFace();
                    break;
            }
        }
    };

    public MainFragment() {
        screenName = "首页";
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.fragment_main, null);
        flBanner = (FrameLayout) view.findViewById(R.id.fl_fragment_main_banner);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_fragment_main_banner);
        llBannerDots = (LinearLayout) view.findViewById(R.id.ll_fragment_main_banner_dots);
        llParts = (LinearLayout) view.findViewById(R.id.ll_fragment_main_parts);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle("首页");
        itemOnClickListener = new ItemOnClickListener();

        // The cache is read synchronously and queues a redraw before the network request is
        // issued, so saved content can appear while the reply is pending.
        getCacheData();
        getDataFromNet();
        initOnNetChangeListener();
    }

    private void initOnNetChangeListener() {
        setOnNetChangeListener(new OnNetChangeListener() {
            @Override
            public void onConnect() {
                // Each reconnection issues a full reload of the home data.
                getDataFromNet();
            }

            @Override
            public void onDisConnect() {

            }
        });
    }

    /**
     * 获取本地缓存数据
     */
    private void getCacheData() {
        String jsonString = CacheUtils.getString("main_fraggment_data");
        // A missing or empty cache entry is skipped, and the page stays blank until the network
        // reply arrives.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // The cache is expected to be a JSON object with a "data" array; a string that is
                // not valid JSON throws here and is caught below.
                partBeanList = JsonParser.parseJsonArray2MainFragmentPartBeanList(new JSONObject(jsonString).optJSONArray("data"));
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                // A damaged cache is ignored; the network reply replaces it.
                e.printStackTrace();
            }
        }
    }

    /**
     * 从网络获取首页数据
     */
    private void getDataFromNet() {
        // Offline, no request is issued and the page keeps whatever the cache drew.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // A null result is ignored and the current page stays as drawn.
                if (object != null) {
                    partBeanList = (ArrayList<MainFragmentPartBean>) object;
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(String reason) {
                // On error only a message is shown; cached or earlier data stays on screen.
                CommonUtils.showMsg(context, reason);
            }
        };
        pageJsonRequest = MainInterfaceModel.get().getMainFragmentData(requestHandler);
    }

    /**
     * 主面板绘制
     */
    private void initMainFace() {
        // Nothing can be drawn until one of the sources has delivered.
        if (partBeanList == null) {
            return;
        }
        // Both the banner list and the part views are cleared, so a second redraw, such as the
        // network reply after the cache, does not add duplicates.
        bannerItemList.clear();
        llParts.removeAllViews();
        boolean hasBanner = false;
        for (MainFragmentPartBean partBean : partBeanList) {
            // A part with no items produces no views at all, not even its title.
            if (partBean.itemBeanList == null || partBean.itemBeanList.size() == 0) {
                continue;
            }
            for (MainFragmentItemBean itemBean : partBean.itemBeanList) {
                // Copies the part's title and special id into each of its items, so each item bean
                // carries them.
                itemBean.str_parent_title = partBean.str_title;
                itemBean.int_parent_special_id = partBean.int_special_id;
            }
            // Only the first ADV_FOCUS part feeds the banner; a second one fails the hasBanner
            // test, is not MENU, and is drawn as a picture list.
            if (partBean.item_type == MainFragmentPartType.ADV_FOCUS && !hasBanner) {
                bannerItemList.addAll(partBean.itemBeanList);
                hasBanner = true;
            } else if (partBean.item_type == MainFragmentPartType.MENU) {
                addMenuPart(partBean);
            } else {
                addAdvListPart(partBean);
            }
        }
        // Called after the loop, when bannerItemList holds all banner items of this redraw.
        initBanner();
    }

    /**
     * 轮播图
     */
    private void initBanner() {
        // For example, if no ADV_FOCUS part has any items, the list is empty and the banner area
        // is hidden.
        if (bannerItemList.size() > 0) {
            flBanner.setVisibility(View.VISIBLE);
            if (bannerUtil == null) {
                // Built only once; later redraws refill bannerItemList in place and ask the util
                // to reread it.
                bannerUtil = new MainFragmentBannerUtil(context, vpBanner, llBannerDots, 8, 4, bannerItemList);
                bannerUtil.setOnBannerItemClickListener(new MainFragmentBannerUtil.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(View imageView, int position) {
                        // The position comes from the banner util, so it is checked against the
                        // current list before use.
                        if (position >= 0 && position < bannerItemList.size()) {
                            redirectByItem(bannerItemList.get(position));
                        }
                    }
                });
                // initVps() runs only when the util is created; an existing util is only told that
                // its data changed.
                bannerUtil.initVps();
            } else {
                bannerUtil.updateDataCource();
            }
        } else {
            // An empty banner must not keep running: its auto-scroll divides by the page count.
            flBanner.setVisibility(View.GONE);
            if (bannerUtil != null) {
                bannerUtil.destroyBanner();
                // Clearing the field means that the next non-empty banner creates a new util and
                // runs initVps() again.
                bannerUtil = null;
            }
        }
    }

    private void addPartTitle(MainFragmentPartBean partBean) {
        // Inflated against llParts without attaching, so the layout parameters from the XML apply;
        // the view is added explicitly below.
        TextView tvTitle = (TextView) inflater.inflate(R.layout.item_main_fragment_part_title, llParts, false);
        if (TextUtils.isEmpty(partBean.str_title)) {
            // Keeps the gap between parts without an empty title line.
            tvTitle.setPadding(0, 0, 0, 0);
        } else {
            tvTitle.setText(partBean.str_title);
        }
        llParts.addView(tvTitle);
    }

    /**
     * 菜单：每行四个图标
     */
    private void addMenuPart(MainFragmentPartBean partBean) {
        addPartTitle(partBean);
        LinearLayout llRow = null;
        ArrayList<MainFragmentItemBean> itemBeanList = partBean.itemBeanList;
        for (int i = 0; i < itemBeanList.size(); i++) {
            // A new row starts at every fourth item: with six items, row one holds items 0 to 3
            // and row two holds items 4 and 5.
            if (i % 4 == 0) {
                llRow = new LinearLayout(context);
                llRow.setOrientation(LinearLayout.HORIZONTAL);
                // With the weight sum fixed at 4, a cell of weight 1 takes a quarter of the width
                // even in a short last row.
                llRow.setWeightSum(4);
                llRow.setBackgroundColor(0xFFFFFFFF);
                llParts.addView(llRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            MainFragmentItemBean itemBean = itemBeanList.get(i);
            // llRow is never null here, because the first pass, with i equal to 0, always creates
            // a row.
            View itemView = inflater.inflate(R.layout.item_main_fragment_menu_item, llRow, false);
            ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_item_main_fragment_menu_item_image);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_item_main_fragment_menu_item_title);
            mImageLoader.displayImage(itemBean.str_image, ivImage, mOptions, mReleaseBitmapUtils);
            tvTitle.setText(itemBean.str_title);
            // The tag carries the item bean, which ItemOnClickListener reads to decide where to
            // go.
            itemView.setTag(itemBean);
            itemView.setOnClickListener(itemOnClickListener);
            llRow.addView(itemView);
        }
    }

    /**
     * 样片列表：每项一张图片和标题
     */
    private void addAdvListPart(MainFragmentPartBean partBean) {
        addPartTitle(partBean);
        for (MainFragmentItemBean itemBean : partBean.itemBeanList) {
            View itemView = inflater.inflate(R.layout.item_main_fragment_adv_item, llParts, false);
            ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_item_main_fragment_adv_item_image);
            ImageView ivVideoPic = (ImageView) itemView.findViewById(R.id.iv_item_main_fragment_adv_item_video_pic);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_item_main_fragment_adv_item_title);
            mImageLoader.displayImage(itemBean.str_image, ivImage, mOptions, mReleaseBitmapUtils);
            // The play icon appears only for SAMPLE and VIDEO items.
            ivVideoPic.setVisibility((itemBean.type == MainFragmentItemType.SAMPLE
                    || itemBean.type == MainFragmentItemType.VIDEO) ? View.VISIBLE : View.GONE);
            tvTitle.setText(itemBean.str_title);
            itemView.setTag(itemBean);
            itemView.setOnClickListener(itemOnClickListener);
            llParts.addView(itemView);
        }
    }

    /**
     * 根据条目类型跳转
     */
    private void redirectByItem(MainFragmentItemBean itemBean) {
        // A missing item or an item without a type is ignored without any message.
        if (itemBean == null || itemBean.type == null) {
            return;
        }
        // The intent stays null for ARTICLE, which opens its screen after a request, for IMAGE
        // items with empty datas, and for types not listed below.
        Intent intent = null;
        switch (itemBean.type) {
            case SAMPLEPIC:// 图片样片
                intent = new Intent(context, MainFragmentPictureDetailActivity.class);
                // An id that cannot be parsed is still passed on, as -1.
                intent.putExtra("SAMPLE_ID", parseId(itemBean.str_datas));
                break;
            case SAMPLE:// 视频样片
                intent = new Intent(context, MainFragmentVideoDetailActivity.class);
                intent.putExtra("SAMPLE_ID", parseId(itemBean.str_datas));
                break;
            case VIDEO:// 直接播放视频
                // Prefers the item URL; only when it is empty is datas passed through
                // CommonUtils.checkUri() and used instead.
                String str_video_url = !TextUtils.isEmpty(itemBean.str_item_url) ? itemBean.str_item_url
                        : CommonUtils.checkUri(itemBean.str_datas);
                // Only the title, the video URL and the image are filled; the numeric fields are 0
                // and the remaining text fields are empty.
                MainFragmentDetailItemBean detailItemBean = new MainFragmentDetailItemBean(0, 0, 0,
                        itemBean.str_title, "", "", str_video_url, new String[0], itemBean.str_image);
                intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("VIDEO_ITEM_BEAN", detailItemBean);
                break;
            case URL:// 网页
                WebDataContentItemBean webItemBean = new WebDataContentItemBean();
                webItemBean.str_title = itemBean.str_title;
                webItemBean.str_url = itemBean.str_item_url;
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webview_data_content", webItemBean);
                break;
            case ARTICLE:// 文章
                int article_id = parseId(itemBean.str_datas);
                // A bad article id shows an error message and sends no request.
                if (article_id < 0) {
                    CommonUtils.showMsg(context, "数据传输错误");
                } else {
                    getArticalContent(article_id);
                }
                break;
            case IMAGE:// 作品欣赏：datas 为项目的 service_id
                if (!TextUtils.isEmpty(itemBean.str_datas)) {
                    intent = new Intent(context, WorksAppreciationMainActivty.class);
                    // The service id is trimmed, so " 12 " is sent on as "12".
                    intent.putExtra("service_id", itemBean.str_datas.trim());
                }
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The item carries its id as a string; -1 is what the detail screens use for a missing id.
     */
    private int parseId(String str_id) {
        try {
            // Examples: " 12 " gives 12; "abc" throws NumberFormatException, and a null string
            // throws NullPointerException on trim(); both are caught and give -1.
            return Integer.parseInt(str_id.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取文章内容并显示
     */
    private void getArticalContent(int article_id) {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        // The loading dialog is shown before the request and hidden in both callbacks.
        showLoadingDialog(null);
        articalJsonRequest = LoginWebModel.get().getWebArticalContentById(article_id, new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                // The callbacks hand their work to runOnUiThread, because they close the dialog
                // and start an activity.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                        // The instanceof test also rejects a null result, which then shows the
                        // failure message.
                        if (object instanceof WebDataContentItemBean) {
                            Intent intent = new Intent(context, ArticalContentActivity.class);
                            intent.putExtra("webview_data_content", (WebDataContentItemBean) object);
                            context.startActivity(intent);
                        } else {
                            CommonUtils.showMsg(context, "数据请求失败");
                        }
                    }
                });
            }

            @Override
            public void onError(final String reason) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                        CommonUtils.showMsg(context, reason);
                    }
                });
            }
        });
    }

    private class ItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // Views without an item bean in their tag are ignored.
            if (tag instanceof MainFragmentItemBean) {
                redirectByItem((MainFragmentItemBean) tag);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending redraws are removed first, so none can run against the fragment's views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (bannerUtil != null) {
            bannerUtil.destroyBanner();
            bannerUtil = null;
        }
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        if (articalJsonRequest != null && !articalJsonRequest.isFinished() && !articalJsonRequest.isCanceled()) {
            articalJsonRequest.cancel();
        }
        // The fragment's own cleanup runs before the base class's onDestroy().
        super.onDestroy();
    }
}
