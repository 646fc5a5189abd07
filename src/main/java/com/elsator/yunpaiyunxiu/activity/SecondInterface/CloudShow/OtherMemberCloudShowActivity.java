package com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowBaseDataItemBean;
import com.elsator.yunpaiyunxiu.childpager.CloudShowListShowLayoutView;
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
 * 用户云秀场界面
 *
 */
public class OtherMemberCloudShowActivity extends BaseActivity {
    private Request<JSONObject> pageJsonRequest;

    //主界面数据
    private String str_member_id;
    private CloudShowBaseDataItemBean pageInfoBean;

    //主界面UI相关
    private CloudShowDoubleScrollView svMainMainface;
    private LinearLayout llHeadIcon; //头像头部
    private CircleImageView ivHeadIcon;
    private TextView tvUserName;
    private TextView tvPraiseCount;
    private TextView tvCommentCount;
    private LinearLayout llBottom; //下部布局
    private CloudScrollViewPager nvpMain;

    //其他相关
    private DisplayImageOptions headIconOption; //头像显示配置
    private ArrayList<CloudShowBaseListFragment> childPagers;
    private MainPagerAdapter mainPagerAdapter;
    private CloudShowListShowLayoutView cloudShowListShowLayoutView;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_other_member_cloud_show, null);

        svMainMainface = (CloudShowDoubleScrollView) view.findViewById(R.id.sv_activity_mine_cloud_show_main_mainface);
        llHeadIcon = (LinearLayout) view.findViewById(R.id.ll_activity_mine_cloud_show_head_icon);
        ivHeadIcon = (CircleImageView) view.findViewById(R.id.iv_activity_mine_cloud_show_head_icon);
        tvUserName = (TextView) view.findViewById(R.id.tv_activity_mine_cloud_show_user_name);
        tvPraiseCount = (TextView) view.findViewById(R.id.tv_activity_mine_cloud_show_praise_count);
        tvCommentCount = (TextView) view.findViewById(R.id.tv_activity_mine_cloud_show_comment_count);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_activity_mine_cloud_show_bottom);
        nvpMain = (CloudScrollViewPager) view.findViewById(R.id.nvp_activity_mine_cloud_show_main);

        //初始化双页面ScrollView的滚动关系
        svMainMainface.setupTitleView(llHeadIcon);
        svMainMainface.setContentView(llBottom);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "别人的云秀场主页面";
        setTitle("云秀场");

        initBaseData(getIntent()); //初始化主界面的基础参数
        getDataFromNet();
        initViewPager();
        initListener();
    }

    private void initBaseData(Intent intent){
        //初始化图片下载的配置
        if(headIconOption == null){
            headIconOption = ImageLoaderCompat.getHeadIconOption();
        }
        int member_id = intent.getIntExtra("view_cloud_show_member_id", -1);

        if (member_id == -1){
            CommonUtils.showMsg(context, "参数传递错误");
            context.finish();
        }

        if(!String.valueOf(member_id).equals(str_member_id)){
            str_member_id = String.valueOf(member_id);
            if(cloudShowListShowLayoutView != null){
                cloudShowListShowLayoutView.setData(false, str_member_id);
                cloudShowListShowLayoutView.updateData();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isBack = intent.getBooleanExtra("view_cloud_show_is_back", true);
        if(!isBack){
            initBaseData(intent);
            getDataFromNet();
        }
    }

    //获取别人秀场数据：
    public void getDataFromNet() {

        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            showLoadingDialog(null);

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        pageInfoBean = (CloudShowBaseDataItemBean) object;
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
            pageJsonRequest = CloudShowModel.get().getOtherMemberCloudShowBaseData(str_member_id, requestHandler);
        }

    }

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

    //初始化主页面
    private void initMainFace() {
        mImageLoader.displayImage(pageInfoBean.str_member_avatar, ivHeadIcon, headIconOption, mReleaseBitmapUtils);
        tvUserName.setText(pageInfoBean.str_member_real_name);
        tvPraiseCount.setText(String.valueOf(pageInfoBean.i_show_like_count));
        tvCommentCount.setText(String.valueOf(pageInfoBean.i_show_comment_count));
    }

    private void initViewPager() {

        childPagers = new ArrayList<>(1);
        cloudShowListShowLayoutView = new CloudShowListShowLayoutView();
        cloudShowListShowLayoutView.setData(false, str_member_id);
        childPagers.add(cloudShowListShowLayoutView);

        if (mainPagerAdapter == null) {
            mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), childPagers);
            nvpMain.setAdapter(mainPagerAdapter);
            nvpMain.setOffscreenPageLimit(3);
        }

        //默认加载第一个子页面的可滚动的View
        svMainMainface.postDelayed(new Runnable() {
            @Override
            public void run() {
                svMainMainface.setContentInnerScrollableView(childPagers.get(0).getSlidableView());
                nvpMain.setTagHeight(svMainMainface.getMeasuredHeight());
            }
        }, 500);

        //设置界面滟动的滚动到顶部
        CloudShowViewUtil.scrollToTop(svMainMainface);
    }

    private void initListener() {

        //nvpMain监听
        nvpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                svMainMainface.setContentInnerScrollableView(mainPagerAdapter.getSlidableView(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (CloudShowBaseListFragment childPage : childPagers) {
            childPage.releaseBitmapCache();
        }
    }

    @Override
    protected void onDestroy() {

        for (CloudShowBaseListFragment childPage : childPagers) {
            childPage.releaseBitmapCache();
            childPage.release();
        }

        super.onDestroy();
    }

    //主界面子页面的View变化的连接器：
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<CloudShowBaseListFragment> childPagers;

        public MainPagerAdapter(FragmentManager fm, ArrayList<CloudShowBaseListFragment> childPagers) {
            super(fm);
            this.childPagers = childPagers;
        }

        public View getSlidableView(int index) {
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

}
