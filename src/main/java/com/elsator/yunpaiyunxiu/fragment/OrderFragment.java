/*
 * Shows a paged list of orders the user can grab, with a drop-down menu that filters by order
 * type, by profession, or sorts by price. Data arrives first from a cached JSON string and then
 * from MainInterfaceModel; both paths store the lists in fields and post message 1 to handler. The
 * first time that message arrives, it builds the menu content, tag views and adapter; later it
 * only refreshes the list. The flags isFirstRefrsh, isReFresh and isLoadMore decide whether a
 * response replaces every list, replaces only the orders, or appends a page. One shared
 * requestItemBean carries the query for refresh, load more, tab changes, tag clicks, broadcasts
 * and reconnects, while the grab button sends its own request through OrderDetailModel.
 */
package com.elsator.yunpaiyunxiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.OrderDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentOrderItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentServingProfessionItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentServingTypeItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.JsonParser;
import com.elsator.yunpaiyunxiu.view.DropDownMenu;
import com.elsator.yunpaiyunxiu.view.FlowLayout;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 订单子页面
public class OrderFragment extends BaseFragment {

    private DropDownMenu ddmDropDownMenuMain;// 下拉菜单视图
    private PullListView plvOrderFragmentMain;// 订单子页面的内容pullListView
    private OrderFragmentRequestItemBean requestItemBean;// 每个订单子页面的参数实体类对象
    private OrderListAdapter orderListAdapter;// 订单列表适配器对象
    public ArrayList<OrderFragmentOrderItemBean> orderItemBeanList;// 订单列表实体类对象的集合
    public ArrayList<OrderFragmentServingProfessionItemBean> professionItemBeanList;// 岗位标签的集合
    public ArrayList<OrderFragmentServingTypeItemBean> typeVideoItemBeanList;// 录像类型的标签的集合
    public ArrayList<OrderFragmentServingTypeItemBean> typePictureItemBeanList;// 摄影类型的标签的集合
    private View orderTypeView;// 订单类型的标签视图
    /**
     * Popup view holding the profession tags; it is built together with orderTypeView once data
     * exists and is placed under the third header.
     */
    private View quarterView;
    /**
     * Popup kind for each header, matched by index to dropDownMenu_Headers: kind 1 gets a
     * placeholder Object and kind 2 gets a tag view (see initViewData).
     */
    private int[] dropDownMenu_types = new int[]{1, 2, 2, 1};
    private String[] dropDownMenu_Headers = new String[]{"全部订单", "按订单类型", "按岗位", "按价格"};// 头部标签控件的文字显示

    /**
     * Holds the view id of the last clicked tag, which is the service id or profession id assigned
     * to that tag when it was built.
     */
    private int dropDownMenuCurIndex = 1000;// 当前选中的标签id
    /**
     * -1 means no tag is highlighted; selectTagById and unSelectTagById ignore -1.
     */
    private int dropDownMenulastIndex = -1;// 上一次选中的标签id
    /**
     * Stays true until the first data set, from the cache or the network, has been assigned; while
     * it is true, a refresh response replaces all four lists.
     */
    private boolean isFirstRefrsh = true;// 是否第一次刷新数据
    private boolean isReFresh = true;// 是否刷新
    /**
     * Set before a next-page request; when there is no network, when the request fails, or when
     * the page comes back empty, the page number is rolled back.
     */
    private boolean isLoadMore = false;// 是否加载更多
    private MineFragmentBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;
    /**
     * Also overwritten by the grab request, so it only ever holds the newest request.
     */
    private Request<JSONObject> pageJsonRequest;// 服务器解析过的JSON数据的请求对象，后期需要取消的
    private FlowLayout fl_quarter;
    private FlowLayout fl_order_type_video;
    private FlowLayout fl_order_type_picture;

    private MainOnClickListener mainOnClickListener;// 主页面的onClick监听器对象

    // 访问网络时handler对象
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means data is ready; message 2 comes from a failed request and only stops
            // the pull-to-refresh and load-more indicators.
            switch (msg.what) {
                case 1:
                    if (orderListAdapter == null) {
                        // The adapter is null only before the first data, so this runs once;
                        // initOtherViews reads the three tag lists, which must be set by then,
                        // which is why it waits for data rather than running in initView.
                        initOtherViews();
                        orderListAdapter = new OrderListAdapter();
                        if (plvOrderFragmentMain != null)
                            plvOrderFragmentMain.setAdapter(orderListAdapter);
                    } else
                        orderListAdapter.notifyDataSetChanged();
                    // Both indicators are stopped, whichever action started the request.
                    if (plvOrderFragmentMain != null) {
                        plvOrderFragmentMain.refreshComplete();
                        plvOrderFragmentMain.getMoreComplete();
                    }
                    break;
                case 2:
                    if (plvOrderFragmentMain != null) {
                        plvOrderFragmentMain.refreshComplete();
                        plvOrderFragmentMain.getMoreComplete();
                    }
                    break;
            }
        }
    };

    public OrderFragment() {
        screenName = "订单子页面";
    }

    @Override
    public View initView() {
        // At this stage only the drop-down menu exists; its headers, popups and content view are
        // attached later by initOtherViews.
        View view = inflater.inflate(R.layout.fragment_order, null);
        ddmDropDownMenuMain = (DropDownMenu) view.findViewById(R.id.ddm_order_fragment_main);
        return view;
    }

    /**
     * initListener runs first because it needs plvOrderFragmentMain and creates
     * mainOnClickListener, which createTagLayout attaches to every tag; the two tag views must
     * exist before initViewData reads orderTypeView and quarterView.
     */
    private void initOtherViews() {
        View contentView = inflater.inflate(R.layout.fragment_order_content_view, null);
        plvOrderFragmentMain = (PullListView) contentView.findViewById(R.id.plv_order_fragment_main);
        initListener();
        orderTypeView = getOrderTypeCustomView();
        quarterView = getQuarterCustomView();
        ddmDropDownMenuMain.setDropDownMenu(Arrays.asList(dropDownMenu_Headers), initViewData(), contentView);
        // The list's refresh is triggered as soon as the list is attached to the menu.
        plvOrderFragmentMain.performRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        setTitle("我接单");

        // Refresh, load more, tab selection and tag clicks all change this single instance before
        // each request.
        requestItemBean = new OrderFragmentRequestItemBean();

        initBroadcastReceiver();// 初始化广播接收器对象
        // When a cache exists, this fills the lists and clears isFirstRefrsh, so the network
        // response that follows takes the clear-and-refill path instead of replacing every list.
        getCacheData();// 获取缓存数据
        // isReFresh starts true, so the first network response is handled as a refresh.
        getDataFromNet();
        initOnNetChangeListener();// 初始化网络改变监听器对象
    }

    /**
     * Only reconnection is handled: it reloads as a refresh without calling
     * requestItemBean.reset(), keeping whatever parameters the object holds.
     */
    private void initOnNetChangeListener() {
        setOnNetChangeListener(new OnNetChangeListener() {
            @Override
            public void onDisConnect() {

            }

            @Override
            public void onConnect() {
                isReFresh = true;
                getDataFromNet();
            }
        });
    }

    /**
     * 初始化广播接收器对象
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new MineFragmentBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("get_need_order_success");
        intentFilter.addAction("cancle_serving_order_success");
        // Registered on the host context and unregistered in onDestroy; each of the three actions
        // leads to a refresh in MineFragmentBroadcastReveicer.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initListener() {
        mainOnClickListener = new MainOnClickListener();
        // 设置下拉刷新监听
        plvOrderFragmentMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls reset() on the shared request object before reloading, so
                // the filters and sort chosen earlier are not sent again unless reset keeps them.
                isReFresh = true;
                requestItemBean.reset();
                getDataFromNet();
            }
        });
        // 设置加载更多监听
        plvOrderFragmentMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // The flag is set before the page is advanced so that getDataFromNet and onError
                // know to call back2LastPage if the request cannot run or fails.
                isLoadMore = true;
                requestItemBean.getNextPage();
                getDataFromNet();
            }
        });
        // 设置订单item的点击事件监听，跳转到订单详情
        plvOrderFragmentMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is reduced by one before the lookup, so list position 1
                // reads adapter item 0.
                final OrderFragmentOrderItemBean itemBean = orderListAdapter.getItem(position - 1);
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_id_serving", itemBean.i_order_id_serving);
                context.startActivity(intent);
            }
        });
        // 拉下菜单栏条目选中监听
        ddmDropDownMenuMain.addTabSelectListener(new DropDownMenu.OnTabSelectListener() {
            @Override
            public void onTabSelecteChanged(int index) {
                // Only tabs 0 and 3 act here; tabs 1 and 2 have no case, and their filters are
                // applied when a tag inside their popup view is clicked, in MainOnClickListener.
                switch (index) {
                    case 0:// “全部订单”
                        // Removes the tag highlight and restores the plain price label before all
                        // three filter fields are cleared.
                        unSelectTagById(dropDownMenulastIndex);
                        ddmDropDownMenuMain.setTabText(3, "按价格");
                        requestItemBean.reset();
                        // Zero is the value this class assigns to a filter that is not applied.
                        requestItemBean.i_orderstr = 0;
                        requestItemBean.i_serving_profession_id = 0;
                        requestItemBean.i_service_id = 0;
                        isReFresh = true;
                        getDataFromNet();
                        break;
                    case 3:// “按价格”
                        // The label and sort value follow the menu's current price state: INCREASE
                        // gives the descending label with i_orderstr 2, and any other state gives
                        // the ascending label with i_orderstr 1.
                        DropDownMenu.PriceEnum priceStatus = ddmDropDownMenuMain.getCurPriceStatus();
                        if (priceStatus == DropDownMenu.PriceEnum.INCREASE) {// 如果是递增变成了递减
                            ddmDropDownMenuMain.setTabText(index, "按价格↓");
                            requestItemBean.reset();
                            requestItemBean.i_orderstr = 2;
                        } else {// 反之
                            ddmDropDownMenuMain.setTabText(index, "按价格↑");
                            requestItemBean.reset();
                            requestItemBean.i_orderstr = 1;

                        }
                        isReFresh = true;
                        getDataFromNet();
                        break;
                }
            }
        });
    }

    /**
     * 获取本地缓存数据
     */
    public void getCacheData() {
        // 从sp中获取缓存的数据
        String jsonString = CacheUtils.getString("order_fraggment_data");
        // A missing or empty cache leaves the lists null and isFirstRefrsh true; a parse failure
        // is only printed, and since assignment happens after parsing, the fields stay unchanged.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                OrderFragmentPageItemBean pageItemBean = JsonParser.parseJsonObject2OrderFragmentPageItemBean(new JSONObject(jsonString));
                orderItemBeanList = pageItemBean.orderItemBeanList;
                professionItemBeanList = pageItemBean.professionItemBeanList;
                typeVideoItemBeanList = pageItemBean.typeVideoItemBeanList;
                typePictureItemBeanList = pageItemBean.typePictureItemBeanList;

                isFirstRefrsh = false;
                // Message 1 builds the menu and adapter from the cached lists, so rows can appear
                // before the network answers.
                handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the list request for the current requestItemBean; the callbacks read the three flags
     * to decide how the response changes the lists.
     */
    public void getDataFromNet() {
        // Without a network no request is sent: a pending load more is undone and both indicators
        // stop. isReFresh stays set, so the next successful response is still treated as a
        // refresh.
        if (!CommonUtils.checkNetState(context)) {
            if (isLoadMore) {
                requestItemBean.back2LastPage();
                isLoadMore = false;
            }
            if (plvOrderFragmentMain != null) {
                plvOrderFragmentMain.refreshComplete();
                plvOrderFragmentMain.getMoreComplete();
            }
            return;
        }
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onError(String reason) {// 请求出错
                // Undoes the page advanced by onGetMore; isReFresh is left unchanged, and message
                // 2 stops the indicators.
                if (isLoadMore) {
                    requestItemBean.back2LastPage();
                    isLoadMore = false;
                }
                CommonUtils.showMsg(context, reason);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(Object object) {// 请求成功
                // A null result returns at once: the flags stay as they were and no handler
                // message is sent.
                if (object == null)
                    return;
                OrderFragmentPageItemBean pageItemBean = (OrderFragmentPageItemBean) object;
                // The cases are checked in order. On the first data ever, all four lists are
                // replaced. On a later refresh only orders are cleared and refilled in place, and
                // the tag lists are kept because the tag views were built from them once.
                if (isFirstRefrsh && isReFresh) {// 第1次刷新数据
                    orderItemBeanList = pageItemBean.orderItemBeanList;
                    professionItemBeanList = pageItemBean.professionItemBeanList;
                    typeVideoItemBeanList = pageItemBean.typeVideoItemBeanList;
                    typePictureItemBeanList = pageItemBean.typePictureItemBeanList;

                    isFirstRefrsh = false;
                    isReFresh = false;
                } else if (isReFresh) {// 非第一次刷新数据
                    if (orderItemBeanList != null && orderItemBeanList.size() > 0)
                        orderItemBeanList.clear();
                    if (pageItemBean.orderItemBeanList != null)
                        orderItemBeanList.addAll(pageItemBean.orderItemBeanList);

                    isReFresh = false;

                } else if (isLoadMore) { // 获取更多数据
                    // A non-empty page is appended to the existing rows; an empty page keeps the
                    // rows and steps the page back, so the next pull asks for the same page again.
                    if (pageItemBean.orderItemBeanList != null && pageItemBean.orderItemBeanList.size() > 0) {
                        orderItemBeanList.addAll(pageItemBean.orderItemBeanList);
                    } else
                        requestItemBean.back2LastPage();// 加载更多没数据时回退到原来的页数
                    isLoadMore = false;

                }
                // Sent for every non-null response, including an empty next page, so the
                // indicators are stopped on each of these paths.
                handler.sendEmptyMessage(1);
            }
        };
        // 获取服务器页面数据
        pageJsonRequest = MainInterfaceModel.get().getOrderFragmentData(requestItemBean, requestHandler);
    }


    /**
     * 初始化用于popupView加载的视图列表
     *
     * @return 要显示的视图集合
     */
    private List<HashMap<String, Object>> initViewData() {
        // Builds one map per header, in header order, with the kind under type_key and the content
        // under type_value. For example, indexes 0 and 3 (kind 1) get a plain Object, index 1 gets
        // orderTypeView and index 2 gets quarterView.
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
                    // Any kind-2 header other than index 1 receives quarterView, so a new kind-2
                    // header would reuse the profession view.
                    if (i == 1) {
                        map.put("type_value", orderTypeView);

                    } else {
                        map.put("type_value", quarterView);
                    }
                    break;

            }


            viewDatas.add(map);
        }
        return viewDatas;
    }


    /**
     * Fills two flow layouts from the video and picture type lists, both of which must be
     * non-null. MainOnClickListener later uses findViewById on this view to tell type tags from
     * profession tags.
     */
    private View getOrderTypeCustomView() {

        View view = inflater.inflate(R.layout.layout_order_fragment_order_type, null);
        fl_order_type_video = (FlowLayout) view.findViewById(R.id.fl_order_fragment_order_type_video);
        for (int i = 0; i < typeVideoItemBeanList.size(); i++) {
            FrameLayout fl_tag = createTagLayout();
            TextView tv = (TextView) fl_tag.getChildAt(0);
            OrderFragmentServingTypeItemBean itemBean = typeVideoItemBeanList.get(i);
            tv.setText(itemBean.str_service_name);
            // The view id carries the service id; MainOnClickListener uses it as the filter value,
            // and selectTagById finds the tag again through it.
            fl_tag.setId(itemBean.i_service_id);
            fl_order_type_video.addView(fl_tag);

        }

        fl_order_type_picture = (FlowLayout) view.findViewById(R.id.fl_order_fragment_order_type_picture);
        for (int i = 0; i < typePictureItemBeanList.size(); i++) {
            FrameLayout fl_tag = createTagLayout();
            TextView tv = (TextView) fl_tag.getChildAt(0);
            OrderFragmentServingTypeItemBean itemBean = typePictureItemBeanList.get(i);
            tv.setText(itemBean.str_service_name);
            fl_tag.setId(itemBean.i_service_id);
            fl_order_type_picture.addView(fl_tag);

        }
        return view;
    }

    /**
     * Same pattern for professions, using i_serving_profession_id as the view id;
     * professionItemBeanList must be non-null.
     */
    private View getQuarterCustomView() {
        View view = inflater.inflate(R.layout.layout_order_fragment_quarter, null);
        fl_quarter = (FlowLayout) view.findViewById(R.id.fl_order_fragment_quarter);
        for (int i = 0; i < professionItemBeanList.size(); i++) {
            FrameLayout fl_tag = createTagLayout();
            TextView tv = (TextView) fl_tag.getChildAt(0);
            OrderFragmentServingProfessionItemBean itemBean = professionItemBeanList.get(i);
            tv.setText(itemBean.str_serving_profession_name);
            fl_tag.setId(itemBean.i_serving_profession_id);
            fl_quarter.addView(fl_tag);
        }
        return view;
    }


    /**
     * Every tag in both popups shares the single mainOnClickListener, so initListener must have
     * created it before any tag view is built.
     */
    private FrameLayout createTagLayout() {
        FrameLayout fl_tag = (FrameLayout) context.getLayoutInflater().inflate(R.layout.layout_order_fragment_tag_item, null);
        fl_tag.setOnClickListener(mainOnClickListener);
        return fl_tag;
    }

    @Override
    public boolean onBack() {
        // An open menu is closed and false is returned instead of deferring to BaseFragment.
        if (ddmDropDownMenuMain.isShowing()) {
            ddmDropDownMenuMain.closeMenu();
            return false;
        } else {
            return super.onBack();
        }
    }

    /**
     * 设置标签选中
     */
    private void selectTagById(int id) {
        // Any id other than -1 is expected to belong to a tag inside the menu's popup view,
        // because the findViewById result is used directly.
        if (id != -1) {
            FrameLayout fl_tag = (FrameLayout) ddmDropDownMenuMain.getPopupMenuView().findViewById(id);
            TextView tv = (TextView) fl_tag.getChildAt(0);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_selected);
            // Only a selected tag is made non-clickable; unSelectTagById makes it clickable again.
            fl_tag.setClickable(false);
        }
    }

    /**
     * 设置标签不选中
     */
    private void unSelectTagById(int id) {
        if (id != -1) {
            FrameLayout fl_tag = (FrameLayout) ddmDropDownMenuMain.getPopupMenuView().findViewById(id);
            TextView tv = (TextView) fl_tag.getChildAt(0);
            tv.setTextColor(Color.parseColor("#353535"));
            tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_normal);
            fl_tag.setClickable(true);
        }
    }

    /**
     * Shows the grabbed state by disabling the button with the grabbed label; getView uses it for
     * rows whose i_grab_id is above zero, and a successful grab uses it at once.
     */
    public static void disableGetOrderNowTextView(TextView textView) {
        textView.setEnabled(false);
        textView.setText("已抢单");
        textView.setBackgroundColor(Color.parseColor("#FEC108"));
    }

    /**
     * Restores the grab button; getView uses it for rows not yet grabbed, and a failed grab uses
     * it as well.
     */
    public static void enableGetOrderNowTextView(TextView textView) {
        textView.setEnabled(true);
        textView.setText("抢单");
        textView.setBackgroundColor(Color.parseColor("#18C2FF"));
    }

    /**
     * 根据订单ID进行抢单操作
     */
    private void getOrderNowByOrderId(final TextView textView, final int position) {
        // The checks run in order: without a network a message is shown; if the user is not logged
        // in, LoginActivity opens; only then is the grab request sent.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("抢单中...");
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(final Object object) {
                    // Both callbacks switch to the UI thread with runOnUiThread because they
                    // change views and hide the dialog.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            CommonUtils.showMsg(context, object.toString());
                            // 如果抢单成功，给textview设置为不可点击状态
                            disableGetOrderNowTextView(textView);
                            // 更新当前条目的数据为已抢单状态
                            OrderFragmentOrderItemBean itemBean = orderListAdapter.getItem(position);
                            // Any value above zero makes getView draw this row as grabbed when it
                            // is rebound.
                            itemBean.i_grab_id = 3;
                            orderItemBeanList.set(position, itemBean);

                        }
                    });
                }

                @Override
                public void onError(final String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            enableGetOrderNowTextView(textView);
                            CommonUtils.showMsg(context, reason);
                        }
                    });
                }
            };
            // The order id is read at the position captured when the row was bound; storing the
            // new request in pageJsonRequest replaces any list request still held there.
            String str_order_id_serving = String.valueOf(orderListAdapter.getItem(position).i_order_id_serving);
            // 根据订单ID进行抢单操作
            pageJsonRequest = OrderDetailModel.get().getOrderNowByOrderId(str_order_id_serving, requestHandler);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from initBroadcastReceiver, then cancels the stored request
        // only while it is neither finished nor canceled.
        context.unregisterReceiver(broadcastReceiver);

        // 如果pageJsonRequest不为空且未完成、未取消，取消它
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled())
            pageJsonRequest.cancel();
        super.onDestroy();
    }


    /**
     * 订单子页面上各种操作事件的广播接收
     */
    private class MineFragmentBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three registered actions reloads as a refresh with the parameters
            // requestItemBean currently holds.
            if (intent.getAction().equals("login_success")
                    || intent.getAction().equals("get_need_order_success")
                    || intent.getAction().equals("cancle_serving_order_success")) {
                // 收到广播后重新获取数据
                isReFresh = true;
                getDataFromNet();
            }
        }
    }

    /**
     * 订单子页面的ListView的适配器
     */
    private class OrderListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, which covers the time before any data arrives.
            return orderItemBeanList != null ? orderItemBeanList.size() : 0;
        }

        @Override
        public OrderFragmentOrderItemBean getItem(int position) {
            return orderItemBeanList != null ? orderItemBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are looked up only for a newly inflated row and kept in the holder through
            // setTag, and recycled rows reuse them.
            if (convertView == null) {
                OrderListViewHolder holder = new OrderListViewHolder();
                convertView = inflater.inflate(R.layout.layout_item_fragment_order_item, null);
                // 订单相关
                holder.tv_service_type = (TextView) convertView.findViewById(R.id.tv_order_fragment_service_type);
                holder.tv_service_name = (TextView) convertView.findViewById(R.id.tv_order_fragment_service_name);
                holder.tv_package_days = (TextView) convertView.findViewById(R.id.tv_order_fragment_package_days);
                holder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_fragment_order_price);

                holder.tv_shoot_submit = (TextView) convertView.findViewById(R.id.tv_order_fragment_shoot_submit);
                holder.tv_shooting_start_time = (TextView) convertView.findViewById(R.id.tv_order_fragment_shooting_start_time);
                holder.tv_serving_num = (TextView) convertView.findViewById(R.id.tv_order_fragment_serving_num);
                holder.tv_serving_name = (TextView) convertView.findViewById(R.id.tv_order_fragment_serving_name);
                holder.tv_serving_responsible_main = (TextView) convertView.findViewById(R.id.tv_order_fragment_serving_responsible_main);

                holder.ll_shoot_product = (LinearLayout) convertView.findViewById(R.id.ll_order_fragment_shoot_product);
                holder.tv_shoot_product = (TextView) convertView.findViewById(R.id.tv_order_fragment_shoot_product);
                holder.tv_sample_address = (TextView) convertView.findViewById(R.id.tv_order_fragment_sample_address);
                holder.tv_order_address = (TextView) convertView.findViewById(R.id.tv_order_fragment_order_address);
                holder.tv_book_remark = (TextView) convertView.findViewById(R.id.tv_order_fragment_book_remark);
                holder.tv_get_order_now = (TextView) convertView.findViewById(R.id.tv_order_fragment_get_order_now);

                convertView.setTag(holder);
            }
            OrderListViewHolder holder = (OrderListViewHolder) convertView.getTag();

            OrderFragmentOrderItemBean itemBean = getItem(position);

            // 拍摄订单相关
            holder.tv_service_type.setText(itemBean.str_service_type_name);
            holder.tv_service_name.setText(itemBean.str_service_name);
            holder.tv_package_days.setText(String.valueOf(itemBean.i_package_days) + "天");
            holder.tv_order_price.setText("￥" + itemBean.str_order_amount_serving_show);
            holder.tv_shooting_start_time.setText(itemBean.str_shooting_start_time);
            holder.tv_serving_num.setText(itemBean.i_serving_num + "人");
            holder.tv_serving_name.setText(itemBean.str_serving_class_name);
            // The tag is visible only when i_serving_responsible is 1.
            holder.tv_serving_responsible_main.setVisibility(itemBean.i_serving_responsible==1?View.VISIBLE:View.GONE);
            holder.tv_book_remark.setText(itemBean.str_order_remark);
            // A value of 1 switches the row to the mailed-sample layout: it shows the
            // delivery-time label, shows the product row with the commodity name and uses a fixed
            // address text. Any other value shows the shooting-time label, hides the product row
            // and shows the order address.
            if (itemBean.i_send_by_post == 1) {
                holder.tv_shoot_submit.setText("交片时间：");
                holder.ll_shoot_product.setVisibility(View.VISIBLE);
                holder.tv_shoot_product.setVisibility(View.VISIBLE);
                holder.tv_shoot_product.setText(itemBean.str_service_commodity_name);
                holder.tv_sample_address.setText("邮寄样品：");
                holder.tv_order_address.setText("需求方愿意邮寄样品给您拍摄");


            } else {
                holder.tv_shoot_submit.setText("拍摄时间：");
                holder.ll_shoot_product.setVisibility(View.GONE);
                holder.tv_shoot_product.setVisibility(View.VISIBLE);
                holder.tv_sample_address.setText("拍摄地址：");
                holder.tv_order_address.setText(itemBean.str_order_address);
            }

            // Both branches set the button state and its listener because rows are recycled; a
            // grabbed row drops any listener left from another position.
            if (itemBean.i_grab_id > 0) {
                disableGetOrderNowTextView(holder.tv_get_order_now);
                holder.tv_get_order_now.setOnClickListener(null);
            } else {
                enableGetOrderNowTextView(holder.tv_get_order_now);

                final TextView tv_get_order_now = holder.tv_get_order_now;
                // The listener captures this row's position, which getOrderNowByOrderId uses to
                // read and update the entry.
                tv_get_order_now.setOnClickListener(new GetOrderOnClickListener(tv_get_order_now,
                        position));
            }

            return convertView;
        }
    }

    /**
     * Keeps one row's views so a recycled row does not search its layout again.
     */
    private static class OrderListViewHolder {
        private TextView tv_service_type;
        private TextView tv_service_name;
        private TextView tv_package_days;
        private TextView tv_order_price;
        private TextView tv_shoot_submit;
        private TextView tv_shooting_start_time;
        private TextView tv_serving_num;
        private TextView tv_serving_name;
        private TextView tv_serving_responsible_main;
        private LinearLayout ll_shoot_product;
        private TextView tv_shoot_product;
        private TextView tv_sample_address;
        private TextView tv_order_address;
        private TextView tv_book_remark;
        private TextView tv_get_order_now;
    }


    /**
     * Binds one row's button and position, so a click grabs the order at that position.
     */
    private class GetOrderOnClickListener implements View.OnClickListener {

        private TextView tv_get_order_now;

        private int position;

        public GetOrderOnClickListener(TextView tv_get_order_now, int position) {
            this.tv_get_order_now = tv_get_order_now;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            getOrderNowByOrderId(tv_get_order_now, position);
        }
    }

    /**
     * Handles clicks on every tag. The tag's view id is the filter value: if orderTypeView
     * contains a view with that id, the click picks an order type, otherwise a profession. For
     * example, a video tag with service id 7 sets i_service_id to 7 and clears the other two
     * filters, selects tab 1, highlights the tag, closes the menu and reloads.
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            view.getId();

            // Choosing a tag also resets the price state and label, which matches i_orderstr being
            // set to 0 below.
            ddmDropDownMenuMain.setPriceStatus(DropDownMenu.PriceEnum.NORMAL);
            ddmDropDownMenuMain.setTabText(3, "按价格");

            dropDownMenuCurIndex = view.getId();

            // All four tabs are cleared first, so only tab 1 or tab 2 ends up selected.
            ddmDropDownMenuMain.setTabUnSelected(0, 1, 2, 3);
            if (orderTypeView.findViewById(dropDownMenuCurIndex) != null) {
                ddmDropDownMenuMain.setTabSelected(1);
                requestItemBean.reset();
                requestItemBean.i_service_id = dropDownMenuCurIndex;
                requestItemBean.i_serving_profession_id = 0;
                requestItemBean.i_orderstr = 0;
            } else {
                requestItemBean.reset();
                requestItemBean.i_service_id = 0;
                requestItemBean.i_orderstr = 0;
                requestItemBean.i_serving_profession_id = dropDownMenuCurIndex;
                ddmDropDownMenuMain.setTabSelected(2);
            }
            // The old tag is unselected before the new one is selected, so re-choosing the same
            // tag leaves it selected.
            if (dropDownMenulastIndex != -1) {
                unSelectTagById(dropDownMenulastIndex);
            }
            selectTagById(dropDownMenuCurIndex);
            // Remembered so the next tag click, or the all-orders tab, can remove the highlight.
            dropDownMenulastIndex = dropDownMenuCurIndex;
            ddmDropDownMenuMain.closeMenu();

            isReFresh = true;
            getDataFromNet();
        }
    }
}
