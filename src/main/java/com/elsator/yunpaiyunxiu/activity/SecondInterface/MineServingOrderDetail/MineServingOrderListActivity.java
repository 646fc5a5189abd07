/*
 * Shows the user's service orders as eight swipeable pages, one per order state, under a drop-down
 * menu that can narrow the list to a video or photo service type. initData registers a receiver
 * for the cancel broadcast, then fetches the service-type lists; the network callback stores them
 * and posts message 1 to the handler, which builds the menu, tags, pager and listeners in
 * initMainFace. One shared requestItemBean carries the current filter: page swipes set
 * order_state, tag clicks set i_service_id, and header 0 clears the tag. Each change is pushed
 * into currentPageView, which then reloads. onDestroy unregisters the receiver, releases every
 * page and cancels a still-pending request.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.widget.ParallaxViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingActivityServingOrderState;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentServingTypeItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.MineServingActivityServingRequestItemBean;
import com.elsator.yunpaiyunxiu.childpager.MineServingOrderListBasePageView;
import com.elsator.yunpaiyunxiu.childpager.MineServingOrderListChildLayoutView;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.DropDownMenu;
import com.elsator.yunpaiyunxiu.view.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Built in a fixed order: initView inflates the shell holding the drop-down menu, initData starts
 * the fetch, and the rest of the UI exists only after a successful response.
 */
public class MineServingOrderListActivity extends BaseActivity {
    //界面主体

    private DropDownMenu ddmDropDownMenuMain;
    /**
     * Activity的主体
     */
    private TabPageIndicator tpiMain;
    private ParallaxViewPager vpMain;

    //入参
    private MineServingActivityServingRequestItemBean requestItemBean;

    //page
    private MineServingOrderListBasePageView currentPageView;
    private List<MineServingOrderListBasePageView> childPageList;

    //获取自定义视图的类型数据
    private List<OrderFragmentServingTypeItemBean> videoTypeList;
    private List<OrderFragmentServingTypeItemBean> pictureTypeList;
    //自定义视图

    private View videoTypeView;
    private View pictureTypeView;

    //对DropDownMenu的一些变量

    private int[] dropDownMenu_types = {1, 2, 2};
    private String[] dropDownMenu_Headers = {"全部订单", "视频订单", "照片订单"};
    /**
     * dropDownMenuCurIndex holds the service id of the last clicked tag. dropDownMenulastIndex is
     * -1 when no tag is selected, and selectTagById and unSelectTagById treat -1 as "nothing to
     * do".
     */
    private int dropDownMenuCurIndex = 1000;
    private int dropDownMenulastIndex = -1;


    /**
     * Kept so onDestroy can cancel the list request if it is still running when the screen closes.
     */
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.fragment_order, null);
        ddmDropDownMenuMain = (DropDownMenu) view.findViewById(R.id.ddm_order_fragment_main);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "我的服务单列表页面";
        requestItemBean = new MineServingActivityServingRequestItemBean();
        initBroadcastReceiver();
        setTitle("我的服务单");
        getDataFromNet();
    }

    //填充广播接收器的数据
    private void initBroadcastReceiver() {
        // Registered before the fetch, so a cancel broadcast can arrive before any page exists;
        // the receiver's null check on currentPageView covers that window.
        broadcastReceiver = new MineFragmentBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("cancle_serving_order_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Every tag shares one lazily created listener; the tag's view id, set in getTypeCustomView,
     * tells the listener which service was chosen.
     */
    private FrameLayout createTagLayout() {
        if (mainOnClickListener == null) {
            mainOnClickListener = new MainOnClickListener();
        }
        FrameLayout fl_tag = (FrameLayout) context.getLayoutInflater()
                .inflate(R.layout.layout_order_fragment_tag_item, null);
        fl_tag.setOnClickListener(mainOnClickListener);
        return fl_tag;
    }

    /**
     * 用handler去界面数据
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
                default:
                    break;
            }
        }
    };

    /**
     * 用联网框架联网获取数据
     */
    private void getDataFromNet() {
        // Both early returns happen before showLoadingDialog, so there is no dialog left to hide.
        if (!CommonUtils.checkNetState(context)) {
            //判断网络状态
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        showLoadingDialog(null);
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            //返回数据时的响应
            @Override
            public void onSuccess(Object object) {
                // A null result sends message 2, which only hides the loading dialog.
                if (object != null) {
                    MineServingOrderInfoItemBean pageItemBean = (MineServingOrderInfoItemBean) object;
                    videoTypeList = pageItemBean.videoTypeList;
                    pictureTypeList = pageItemBean.pictureTypeList;
                    // The lists are assigned before the message is sent, so initMainFace, run from
                    // the handler, sees them.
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
        pageJsonRequest = OrderDetailModel.get().getMineServingOrderList(requestItemBean, requestHandler);
    }

    /**
     * The type views must be built before initViewData runs, because initViewData places them into
     * the menu data. contentView (tab indicator and pager) becomes the menu's content area.
     */
    private void initMainFace() {
        View contentView = inflater.inflate(R.layout.activity_mine_serving_order_list, null);
        tpiMain = (TabPageIndicator) contentView.findViewById(R.id.tpi_mine_serving_order_list_main);
        vpMain = (ParallaxViewPager) contentView.findViewById(R.id.vp_mine_serving_order_list_main);
        //获取自定义视图
        videoTypeView = getTypeCustomView(videoTypeList);
        // Both lists must be non-null, because getTypeCustomView iterates over dataList.size().
        pictureTypeView = getTypeCustomView(pictureTypeList);
        ddmDropDownMenuMain.setDropDownMenu(Arrays.asList(dropDownMenu_Headers), initViewData(), contentView);
        initViewPager();
        initListener();
    }

    private void initViewPager() {
        // childPageList must exist before the adapter is attached, since getCount and
        // instantiateItem read it.
        initChildPages();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter();
        vpMain.setAdapter(pagerAdapter);
        tpiMain.setViewPager(vpMain);
        tpiMain.setVisibility(View.VISIBLE);
    }

    private void initChildPages() {
        // Page positions are fixed: position 0 is ALL and position 7 is UnSelected. onPageSelected
        // maps a pager position straight to a list index.
        childPageList = new ArrayList<>(8);
        MineServingOrderListChildLayoutView[] childView = new MineServingOrderListChildLayoutView[8];
        childView[0] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.ALL);
        childView[1] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.WaitConfirm);
        childView[2] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.SelectServing);
        childView[3] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.InServing);
        childView[4] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.WaitCustomerReceive);
        childView[5] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.Finished);
        childView[6] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.Cancled);
        childView[7] = new MineServingOrderListChildLayoutView(context, MineServingActivityServingOrderState.UnSelected);
        for (int i = 0; i < 8; i++) {
            childPageList.add(childView[i]);
        }
        // Only the first page is loaded up front; other pages load their data when selected,
        // through onPageSelected.
        currentPageView = childView[0];
        currentPageView.setRequestItemBean(requestItemBean);
        currentPageView.updateData();
    }

    private void initListener() {
        // Only header 0 ("all orders") acts on selection: it clears the highlighted tag, keeps the
        // current page's state, sets the service id to 0 and reloads. Headers 1 and 2 just open
        // their popups.
        ddmDropDownMenuMain.addTabSelectListener(new DropDownMenu.OnTabSelectListener() {

            @Override
            public void onTabSelecteChanged(int index) {
                switch (index) {
                    case 0:
                        unSelectTagById(dropDownMenulastIndex);
                        dropDownMenulastIndex = -1;
                        requestItemBean.order_state = currentPageView.getOrderState();
                        requestItemBean.reset();
                        requestItemBean.i_service_id = 0;
                        currentPageView.setRequestItemBean(requestItemBean);
                        currentPageView.updateData();
                        break;
                    default:
                        break;
                }
            }
        });
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping applies the new page's order state and calls reset() on the shared
                // filter before reloading. The page objects are reused, so returning to a page
                // reloads it rather than creating it again.
                currentPageView = childPageList.get(position);
                requestItemBean.order_state = currentPageView.getOrderState();
                requestItemBean.reset();
                currentPageView.setRequestItemBean(requestItemBean);
                currentPageView.updateData();
            }
        });
    }


    /**
     * Builds one map per header, holding "type_key" and "type_value". Traced: i=0 has type 1 and
     * gets a bare Object; i=1 has type 2 and gets videoTypeView; i=2 has type 2 and gets
     * pictureTypeView.
     */
    private List<HashMap<String, Object>> initViewData() {
        List<HashMap<String, Object>> viewDatas = new ArrayList<>();
        for (int i = 0; i < dropDownMenu_Headers.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type_key", dropDownMenu_types[i]);
            switch (dropDownMenu_types[i]) {
                case 1:
                    Object obj = new Object();
                    map.put("type_value", obj);
                    break;
                case 2:
                    // Header index 1 is the video header. Any other type-2 header receives the
                    // picture view.
                    if (i == 1) {
                        map.put("type_value", videoTypeView);
                    } else {
                        map.put("type_value", pictureTypeView);
                    }

                    break;
                default:
                    break;
            }
            viewDatas.add(map);
        }
        return viewDatas;
    }

    /**
     * Inflates a flow layout and adds one tag per item, showing str_service_name.
     */
    private View getTypeCustomView(List<OrderFragmentServingTypeItemBean> dataList) {
        View view = inflater.inflate(R.layout.layout_order_fragment_quarter, null);
        FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.fl_order_fragment_quarter);
        for (int i = 0; i < dataList.size(); i++) {
            FrameLayout fl_tag = createTagLayout();
            TextView tv = (TextView) fl_tag.getChildAt(0);
            OrderFragmentServingTypeItemBean itemBean = dataList.get(i);
            tv.setText(itemBean.str_service_name);
            // The service id becomes the view id, so ids must be unique across both lists. The
            // click listener decides between video and photo by searching videoTypeView for the
            // id. An id of -1 would also clash with the "no tag" marker.
            fl_tag.setId(itemBean.i_service_id);
            flowLayout.addView(fl_tag);
        }
        return view;
    }

    /**
     * Looks the tag up inside the menu's popup view. A selected tag is made non-clickable, so
     * clicking it again does nothing.
     */
    private void selectTagById(int id) {
        if (id == -1) {
            return;
        }
        FrameLayout fl_tag = (FrameLayout) ddmDropDownMenuMain.getPopupMenuView().findViewById(id);
        TextView tv = (TextView) fl_tag.getChildAt(0);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_selected);
        fl_tag.setClickable(false);
    }

    /**
     * Restores the normal colour and background and makes the tag clickable again, reversing
     * selectTagById.
     */
    private void unSelectTagById(int id) {
        if (id == -1) {
            return;
        }
        FrameLayout fl_tag = (FrameLayout) ddmDropDownMenuMain.getPopupMenuView().findViewById(id);
        TextView tv = (TextView) fl_tag.getChildAt(0);
        tv.setTextColor(Color.parseColor("#353535"));
        tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_normal);
        fl_tag.setClickable(true);
    }

    private IntentFilter intentFilter;
    private MineFragmentBroadcastReveicer broadcastReceiver;

    private MainOnClickListener mainOnClickListener;

    private class MineFragmentBroadcastReveicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A cancelled order changes what the current page shows, so only that page reloads;
            // other pages refresh when swiped to.
            if (intent.getAction().equals("cancle_serving_order_success") && currentPageView != null) {
                currentPageView.updateData();
            }
        }
    }

    private class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 until initChildPages has run.
            return childPageList != null ? childPageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return (view == obj);
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            MineServingOrderListBasePageView pageView = childPageList.get(position);
            // A page is initialized on its first instantiation only; pages the pager destroyed
            // keep their state and are only re-added.
            if (!pageView.isInited()) {
                pageView.initData();
            }
            // The root view doubles as the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            container.addView(pageView.getRootView());
            return pageView.getRootView();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            MineServingOrderListBasePageView pageView = childPageList.get(position);
            // Tab titles come from each page's order-state name, so the order of childPageList
            // also fixes the tab labels.
            return pageView.getOrderState().getName();
        }
    }

    private class MainOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The clicked tag's id is the service id assigned in getTypeCustomView.
            dropDownMenuCurIndex = view.getId();
            requestItemBean.reset();
            requestItemBean.order_state = currentPageView.getOrderState();
            requestItemBean.i_service_id = dropDownMenuCurIndex;
            // Clears every header's highlight, then marks header 1 if the tag lives in the video
            // popup, otherwise header 2.
            ddmDropDownMenuMain.setTabUnSelected(0, 1, 2);
            if (videoTypeView.findViewById(dropDownMenuCurIndex) != null) {
                ddmDropDownMenuMain.setTabSelected(1);
            } else {
                ddmDropDownMenuMain.setTabSelected(2);
            }
            // The new tag is selected before the previous one is unselected. The ids differ here,
            // because a selected tag is non-clickable and cannot trigger this listener again.
            selectTagById(dropDownMenuCurIndex);
            if (dropDownMenulastIndex != -1) {
                unSelectTagById(dropDownMenulastIndex);
            }
            dropDownMenulastIndex = dropDownMenuCurIndex;
            ddmDropDownMenuMain.closeMenu();
            currentPageView.setRequestItemBean(requestItemBean);
            currentPageView.updateData();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down menu; only a second press leaves the screen.
        if (ddmDropDownMenuMain != null && ddmDropDownMenuMain.isShowing()) {
            ddmDropDownMenuMain.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver was registered in initData, which runs before any network check, so it is
        // registered whenever this screen is destroyed.
        context.unregisterReceiver(broadcastReceiver);
        //释放各个page
        if (childPageList != null) {
            for (MineServingOrderListBasePageView childPageView:childPageList){
                childPageView.release();
            }
        }
        // Cancels only a request that is still running, so a completed request does not call back
        // into a destroyed screen.
        if (pageJsonRequest!=null&&!pageJsonRequest.isCanceled()&&!pageJsonRequest.isFinished()){
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
