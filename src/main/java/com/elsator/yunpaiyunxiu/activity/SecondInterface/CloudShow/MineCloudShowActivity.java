/*
 * Shows the signed-in user's own show page: a header with avatar, name, like and comment counts,
 * above a pager holding one list fragment. initData registers a broadcast receiver, prepares image
 * options, starts the header request and builds the pager. The request result is passed through
 * the handler field as message 1 or 2, and only message 1 fills the header from pageInfoBean. The
 * header reload and the child updateData calls run again on onNewIntent and on four show-related
 * broadcasts; onDestroy releases the children, unregisters the receiver and cancels a pending
 * request.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowBaseDataItemBean;
import com.elsator.yunpaiyunxiu.childpager.CloudShowListShowLayoutView;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.CloudShowModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CloudShowViewUtil;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.view.CloudScrollViewPager;
import com.elsator.yunpaiyunxiu.view.CloudShowBaseListFragment;
import com.elsator.yunpaiyunxiu.view.CloudShowDoubleScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类描述： 【我的秀页面】
 */
public class MineCloudShowActivity extends BaseActivity {

    private CircleImageView ivHeadIcon;
    private TextView tvUserName;
    private TextView tvPraiseCount;
    private TextView tvCommentCount;
    private CloudScrollViewPager nvpMain;

    /**
     * Scroll view that keeps llHeadIcon pinned and lays llBottom out below it, as set up in
     * initView.
     */
    private CloudShowDoubleScrollView svMainMainface;
    //控件
    private LinearLayout llHeadIcon;
    private LinearLayout llBottom;

    private DisplayImageOptions headIconOption;
    /**
     * Filled only by onSuccess with a non-null result and read by initMainFace after message 1.
     */
    private CloudShowBaseDataItemBean pageInfoBean;
    /**
     * Kept so onDestroy can cancel it while in flight; each call of getDataFromNet that sends a
     * request replaces it.
     */
    private Request<JSONObject> pageJsonRequest;


    private MainPagerAdapter mainPagerAdapter;
    /**
     * The same list object is handed to the adapter, so both see the same fragments.
     */
    private ArrayList<CloudShowBaseListFragment> childPagers;
    private CloudShowListShowLayoutView cloudShowListShowLayoutView;

    private IntentFilter intentFilter;
    private MineBroadcastReveicer broadcastReceiver;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_cloud_show, null);

        svMainMainface = (CloudShowDoubleScrollView) view.findViewById(R.id.sv_activity_mine_cloud_show_main_mainface);
        llHeadIcon = (LinearLayout) view.findViewById(R.id.ll_activity_mine_cloud_show_head_icon);
        ivHeadIcon = (CircleImageView) view.findViewById(R.id.iv_activity_mine_cloud_show_head_icon);
        tvUserName = (TextView) view.findViewById(R.id.tv_activity_mine_cloud_show_user_name);
        tvPraiseCount = (TextView) view.findViewById(R.id.tv_activity_mine_cloud_show_praise_count);
        tvCommentCount = (TextView) view.findViewById(R.id.tv_activity_mine_cloud_show_comment_count);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_activity_mine_cloud_show_bottom);
        nvpMain = (CloudScrollViewPager) view.findViewById(R.id.nvp_activity_mine_cloud_show_main);
        svMainMainface.setupTitleView(llHeadIcon);//设置头部悬停控件
        svMainMainface.setContentView(llBottom);//设置悬停布局下面的布局

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "我的秀页面";//当前页面名称，为统计类下载使用
        setTitle("我的秀");//设置头部名字

        initBroadcastReceiver();
        // Image options are prepared before the request starts because initMainFace uses
        // headIconOption as soon as the result arrives.
        initHeadIconOption();
        getDataFromNet();
        initViewPager();
        setRightTitleBackGround(context.getResources().getDrawable(R.mipmap.ic_activity_mine_cloud_show_camera));
    }

    /**
     * 【逻辑部分】
     */

    private void initHeadIconOption() {
        headIconOption = ImageLoaderCompat.getHeadIconOption();
    }

    /**
     * Three outcomes: with no network only a message is shown; when not logged in LoginActivity
     * opens and no request or loading dialog is started; otherwise the loading dialog is shown and
     * later hidden by message 1 or 2.
     */
    public void getDataFromNet(){
        //检查网络状况
        if(!CommonUtils.checkNetState(context)){
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }else{
            if(!BaseWebService.checkLogin()){
                context.startActivity(new Intent(context, LoginActivity.class));
            }else {
                //加载Loading页面
                showLoadingDialog(null);
                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        // Only a non-null result is stored and reported. On null, message 2 is
                        // sent.
                        if (object != null) {
                            pageInfoBean = (CloudShowBaseDataItemBean) object;
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        // Hides the loading dialog through message 2, then shows the error reason
                        // to the user.
                        handler.sendEmptyMessage(2);
                        CommonUtils.showMsg(context, reason);
                    }
                };
                //联网获取数据
                pageJsonRequest = CloudShowModel.get().getCloudShowBaseData(requestHandler);
            }
        }
    }

    private void initMainFace(){
        // Counts go through String.valueOf because TextView.setText with an int would look the
        // number up as a string resource id.
        mImageLoader.displayImage(pageInfoBean.str_member_avatar, ivHeadIcon, headIconOption, mReleaseBitmapUtils);
        tvUserName.setText(pageInfoBean.str_member_real_name);
        tvPraiseCount.setText(String.valueOf(pageInfoBean.i_show_like_count));
        tvCommentCount.setText(String.valueOf(pageInfoBean.i_show_comment_count));
    }

    private void initViewPager() {
        // Capacity 1 because the pager holds a single list fragment.
        childPagers = new ArrayList<>(1);
        cloudShowListShowLayoutView = new CloudShowListShowLayoutView();
        cloudShowListShowLayoutView.setData(true, null);
        childPagers.add(cloudShowListShowLayoutView);

        // The adapter is created and attached only once, even if initViewPager runs again.
        if(mainPagerAdapter == null) {
            mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), childPagers);
            nvpMain.setAdapter(mainPagerAdapter);
        }

        // Delayed by 500 ms so the pager has time to attach the fragment and lay out before its
        // slidable view and the scroll view's measured height are read.
        svMainMainface.postDelayed(new Runnable() {
            @Override
            public void run() {
                svMainMainface.setContentInnerScrollableView(mainPagerAdapter.getSlidableView(0));
                nvpMain.setTagHeight(svMainMainface.getMeasuredHeight());
            }
        }, 500);

        CloudShowViewUtil.scrollToTop(svMainMainface);
    }

    private void initBroadcastReceiver(){
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        // The same four actions are checked again in onReceive.
        intentFilter.addAction("cloud_show_publish_artical_success");
        intentFilter.addAction("cloud_show_delete_artical_success");
        intentFilter.addAction("cloud_show_add_comment_success");
        intentFilter.addAction("cloud_show_delete_comment_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same refresh as the broadcast receiver: reload the header and ask each child fragment to
        // update.
        getDataFromNet();
        for(int i = 0; i < childPagers.size(); i ++){
            childPagers.get(i).updateData();
        }
    }

    @Override
    protected void onDestroy() {
        // Child fragments free their bitmaps and resources before super.onDestroy runs.
        for(CloudShowBaseListFragment childPage: childPagers){
            childPage.releaseBitmapCache();
            childPage.release();
        }
        context.unregisterReceiver(broadcastReceiver);
        // The request is cancelled only while it is still pending, neither cancelled nor finished.
        if(pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()){
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * 在主线程处理联网请求结果
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message value is ignored.
            switch (msg.what){
                case 1://获取数据成功，初始化主页面
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2://获取数据失败
                    hidLoadingDialog();
                    break;
            }
        }
    };

    @Override
    protected void onRightTitleClick() {
        super.onRightTitleClick();
        Intent intent = new Intent(context, MineUploadCloudShowActivity.class);
        context.startActivity(intent);
    }

    /*** 【逻辑部分】 ***/

    /**
     * 类描述： 【ViewPager适配器】
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Shared with the activity's childPagers, so getCount and getItem follow that list.
         */
        private ArrayList<CloudShowBaseListFragment> childPagers;

        public MainPagerAdapter(FragmentManager fm, ArrayList<CloudShowBaseListFragment> childPagers) {
            super(fm);
            this.childPagers = childPagers;
        }

        /**
         * Used by the delayed runnable in initViewPager with index 0 to hand the fragment's
         * scrollable view to the outer scroll view.
         */
        public View getSlidableView(int index){
            return childPagers.get(index).getSlidableView();
        }


        @Override
        public Fragment getItem(int position) {
            return childPagers.get(position);
        }

        @Override
        public int getCount() {
            return childPagers.size();
        }
    }

    /**
     * 广播接收者
     */
    private class MineBroadcastReveicer extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the same four actions the filter registered; any other action is ignored.
            if (intent.getAction().equals("cloud_show_publish_artical_success")||
                    intent.getAction().equals("cloud_show_add_comment_success")||
                    intent.getAction().equals("cloud_show_delete_comment_success")||
                    intent.getAction().equals("cloud_show_delete_artical_success")) {
                getDataFromNet();
                for(int i = 0; i < childPagers.size(); i ++){
                    childPagers.get(i).updateData();
                }
            }
        }
    }
}
