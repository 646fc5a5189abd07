/*
 * Shows a picker of show types passed in by the caller, lets the user tap one, and returns the
 * whole list with the chosen entry flagged. onCreate inflates the layout, then initData reads the
 * list from the intent, wires one shared click listener and builds one tag view per entry inside
 * the FlowLayout. Each tag view's id is set to its entry's i_show_type_sort, so clicks, selection
 * styling and the hasCached flags are all matched through that value. Any tap, on a tag or on the
 * background, ends the activity with RESULT_OK and the list under
 * "from_cloud_show_publish_type_activity".
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.AnimationActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentTopTitleItemBean;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.FlowLayout;

import java.util.ArrayList;

/**
 * 类描述： 【云秀场发布带的选取类型弹窗页面】
 */

public class CloudShowPublishTypeActivity extends AnimationActivity {

    private Activity context;
    private LayoutInflater inflater;
    private View rootView;
    private FlowLayout flPublishType;

    /**
     * One listener instance is shared by the root view, the flow layout and every tag; onClick
     * tells them apart only by view id.
     */
    private MainOnClickListener mainOnClickListener;

    /**
     * List received from the caller; its entries are edited in place by refreshTopItemBeanList and
     * the same list is sent back as the result.
     */
    private ArrayList<CloudShowFragmentTopTitleItemBean> topItemBeanList;

    //上次选中项的Tag索引
    private int lastSelectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = LayoutInflater.from(context);
        // initView must run before initData, because the listener setup and tag building in
        // initData use rootView and flPublishType.
        rootView = initView();
        setContentView(rootView);
        initData();
    }

    //初始化布局
    public View initView() {
        View view = inflater.inflate(R.layout.activity_cloud_show_publish_type, null);
        flPublishType = (FlowLayout) view.findViewById(R.id.fl_cloud_show_publish_type);
        return view;
    }

    //初始化数据
    public void initData() {
        screenName = "云秀场发布类型弹窗页面";//当前页面名称，为统计类下载使用

        initBaseData();
        // initBaseData has already called finish when the arguments are missing; returning here
        // skips listener and tag setup, which would read the null list.
        if (topItemBeanList == null) {
            return;
        }
        // The listener is created before initMainFace because createTagLayout attaches
        // mainOnClickListener to each tag; in the other order every tag would get a null listener.
        initListener();

        initMainFace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(screenName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(screenName);
    }

    /**
     * 【逻辑部分】
     */

    private void initBaseData(){
        // The bundle and the list inside it are stored under the same key.
        Bundle bundle = getIntent().getBundleExtra("to_cloud_show_publish_type_activity");
        if(bundle != null){
            topItemBeanList = bundle.getParcelableArrayList("to_cloud_show_publish_type_activity");
        }
        if(bundle == null || topItemBeanList == null){
            CommonUtils.showMsg(context, "参数传递错误");
            context.finish();
        }
    }

    /**
     * 代码创建TagView
     */
    private FrameLayout createTagLayout(){
        FrameLayout fl_tag = (FrameLayout) context.getLayoutInflater().inflate(R.layout.layout_cloud_show_publish_type_tag_item, null);
        fl_tag.setOnClickListener(mainOnClickListener);
        return fl_tag;
    }

    private void initMainFace(){
        for(int i = 0; i < topItemBeanList.size(); i ++){
            final FrameLayout fl_tag = createTagLayout();
            TextView tv = (TextView) fl_tag.getChildAt(0);
            CloudShowFragmentTopTitleItemBean itemBean = topItemBeanList.get(i);
            tv.setText(itemBean.str_show_type_name);
            fl_tag.setId(itemBean.i_show_type_sort);

            // The tag must be added before styling, since selectTagById and unSelectTagById find
            // it through flPublishType.findViewById.
            flPublishType.addView(fl_tag);

            // An entry with hasCached set is the current selection; its sort value is kept in
            // lastSelectedIndex so the next tap can restore its style. If several entries are
            // flagged, all are styled as selected and the last one wins in lastSelectedIndex.
            if(itemBean.hasCached){
                lastSelectedIndex = itemBean.i_show_type_sort;
                selectTagById(lastSelectedIndex);
            }else{
                unSelectTagById(itemBean.i_show_type_sort);
            }
        }
    }

    private void initListener(){
        mainOnClickListener = new MainOnClickListener();
        rootView.setOnClickListener(mainOnClickListener);
        flPublishType.setOnClickListener(mainOnClickListener);
    }

    /**
     * 刷新TagList数据源，确保hasCache准确
     * @param i_show_type_sort
     */
    private void refreshTopItemBeanList(int i_show_type_sort){
        // Sets hasCached on the tapped entry and clears it only on the entry matching the previous
        // selection; all other entries are left alone. Example: previous selection 3, tap on 5
        // gives entry 5 true and entry 3 false.
        int count = topItemBeanList.size();
        for(int i = 0; i < count; i++){
            CloudShowFragmentTopTitleItemBean itemBean = topItemBeanList.get(i);
            if(itemBean.i_show_type_sort == i_show_type_sort){
                itemBean.hasCached = true;
                topItemBeanList.set(i, itemBean);
            }else{
                if(itemBean.i_show_type_sort == lastSelectedIndex){
                    itemBean.hasCached = false;
                    topItemBeanList.set(i, itemBean);
                }
            }
        }
    }

    /**
     * 选择类型完成
     */
    private void selectTypeFinish(){
        // Returns the whole list rather than only the chosen value, so the caller reads the choice
        // from the hasCached flags.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("from_cloud_show_publish_type_activity", topItemBeanList);
        intent.putExtra("from_cloud_show_publish_type_activity", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选中单个Tag
     * @param id
     */
    private void selectTagById(int id){
        //代码Tag选中
        if(id != -1) {
            // The id -1 means nothing is selected and is skipped by the guard; any other id must
            // belong to a tag inside flPublishType. Disabling the tag makes it ignore taps, so the
            // current selection cannot be tapped again.
            FrameLayout fl_tag = (FrameLayout) flPublishType.findViewById(id);
            TextView tv = (TextView) fl_tag.getChildAt(0);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_selected);
            fl_tag.setEnabled(false);
        }
    }

    /**
     * 取消选中单个Tag
     * @param id
     */
    private void unSelectTagById(int id){
        //代码Tag取消选中
        if(id != -1) {
            FrameLayout fl_tag = (FrameLayout) flPublishType.findViewById(id);
            TextView tv = (TextView) fl_tag.getChildAt(0);
            tv.setTextColor(Color.parseColor("#353535"));
            tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_normal);
            fl_tag.setEnabled(true);
        }
    }

    /*** 【逻辑部分】 ***/

    /**
     * 类描述： 【点击监听】
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The root and flow layout ids close the picker without changing anything; every other
            // id is a tag whose id is a sort value.
            switch (v.getId()) {

                case R.id.rl_cloud_show_publish_type:
                case R.id.fl_cloud_show_publish_type:
                    selectTypeFinish();
                    break;

                default:
                    // Order matters: style the new tag, restore the old one, then update flags
                    // while lastSelectedIndex still holds the previous value; it is not updated
                    // because the activity finishes right after.
                    selectTagById(v.getId());
                    unSelectTagById(lastSelectedIndex);
                    refreshTopItemBeanList(v.getId());
                    selectTypeFinish();
                    break;
            }
        }
    }
}
