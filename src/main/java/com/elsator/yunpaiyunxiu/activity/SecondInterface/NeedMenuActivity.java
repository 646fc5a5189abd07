/*
 * Shows a service's packages grouped into categories. initData reads the service id, address code
 * and two display flags from the launching Intent, then getDataFromNet requests the category list.
 * On success the callback stores the list and posts message 1, and the handler hides the loading
 * dialog and calls initMainFace to build one radio button per category plus the package list.
 * Selecting a radio button repoints package_list, which the adapter reads on every call, so the
 * list redraws with that category's packages. Tapping a package opens a detail screen chosen by
 * its process URL and the video flag, and onDestroy cancels the request if it is still pending.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageListItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageModuleItemBean;
import com.elsator.yunpaiyunxiu.model.NeedWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.TagScaleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class NeedMenuActivity extends BaseActivity {

    private RadioGroup rg_topMenu;
    private ListView lv_main;

    //上个页面传递过来的数据
    private int i_service_id;
    private String str_address_code;
    /**
     * Both flags come only from the Intent, so they apply to every row and every category alike.
     */
    private boolean isVideo;
    private boolean isActivity;

    //分类集合数据
    private ArrayList<NeedFragmentMenuPageModuleItemBean> itemBean_list;

    /**
     * Packages of the currently selected category. It stays null until data arrives, which makes
     * the adapter report zero rows.
     */
    private ArrayList<NeedFragmentMenuPageListItemBean> package_list;

    private MainListAdapter mainListAdapter;
    /**
     * Kept so onDestroy can cancel the request if it is still in flight.
     */
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {

        View view = inflater.inflate(R.layout.activity_need_menu, null);

        rg_topMenu = (RadioGroup) view.findViewById(R.id.rg_need_menu_top);
        lv_main = (ListView) view.findViewById(R.id.lv_need_menu_content);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "服务套餐列表页面";
        setTitle("服务套餐");
        Intent intent = getIntent();

        // Missing extras fall back to 0, null and false, and are passed on unchanged to the
        // request and to the detail screens.
        i_service_id = intent.getIntExtra("service_id", 0);
        str_address_code = intent.getStringExtra("address_code");
        isVideo = intent.getBooleanExtra("is_video", false);
        isActivity = intent.getBooleanExtra("is_activity", false);

        getDataFromNet();
    }

    public void getDataFromNet() {
        // When offline, no request is made and no loading dialog is shown, so the screen stays
        // empty.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            showLoadingDialog(null);
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result posts no message, so the handler is not asked to hide the
                    // loading dialog.
                    if (object != null) {
                        NeedFragmentMenuPageItemBean pageItemBean = (NeedFragmentMenuPageItemBean) object;
                        itemBean_list = pageItemBean.data_list;
                        // With an empty category list, package_list keeps its previous value and
                        // initMainFace adds no buttons.
                        if (itemBean_list.size() > 0) {
                            package_list = itemBean_list.get(0).package_list;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(String reason) {
                    // Message 2 only hides the dialog; the error text is passed to showMsg.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };
            pageJsonRequest = NeedWebModel.get().getMenuInfoById(i_service_id, str_address_code, requestHandler);
        }
    }

    /**
     * Message codes: 1 means data arrived and the UI can be built, 2 means the request failed.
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

    private void initMainFace() {
        int count = itemBean_list.size();
        for (int i = 0; i < count; i++) {

            NeedFragmentMenuPageModuleItemBean moduleItemBean = itemBean_list.get(i);

            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.layout_need_menu_topbar_item, null);
            // The view id equals the list index, so onCheckedChanged can use the checked id
            // directly as an index. For example, the third button gets id 2 and maps to
            // itemBean_list.get(2).
            radioButton.setId(i);

            radioButton.setText(moduleItemBean.str_service_style_name);

            // Checking index 0 matches package_list, which onSuccess already took from the first
            // category. Listeners are attached later, so this check does not fire
            // onCheckedChanged.
            if (i == 0) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            // Leaves a 20-pixel gap to the right of each tab.
            lp.setMargins(0, 0, 20, 0);
            rg_topMenu.addView(radioButton, lp);
        }

        mainListAdapter = new MainListAdapter();
        lv_main.setAdapter(mainListAdapter);

        // Runs after the adapter is created because both listeners call mainListAdapter.
        initListener();
    }

    private void initListener() {
        rg_topMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                NeedFragmentMenuPageModuleItemBean moduleItemBean = itemBean_list.get(i);
                package_list = moduleItemBean.package_list;
                // Redraws the list, because the adapter reads the reassigned package_list field.
                mainListAdapter.notifyDataSetChanged();
            }
        });

        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                NeedFragmentMenuPageListItemBean itemBean = mainListAdapter.getItem(i);

                Intent intent = new Intent();
                intent.putExtra("address_code", str_address_code);
                intent.putExtra("service_id", i_service_id);
                intent.putExtra("package_video_id", itemBean.i_package_video_id);
                // The process URL selects the detail type: "package_documental" goes to the time
                // detail screens and "package_documental_commodity" to the product ones. Within
                // each type, isVideo picks the video or picture variant.
                if (itemBean.str_service_process_url.equals("package_documental")) {
                    if (isVideo) {
                        //视频套餐
                        intent.setClass(context, NeedMenuTimeVideoDetailActivity.class);
                    } else {
                        //图片套餐
                        intent.setClass(context, NeedMenuTimePictureDetailActivity.class);
                    }
                } else if (itemBean.str_service_process_url.equals("package_documental_commodity")) {
                    //商品派
                    if (isVideo) {
                        //视频套餐
                        intent.setClass(context, NeedMenuProductVideoDetailActivity.class);
                    } else {
                        //图片套餐
                        intent.setClass(context, NeedMenuProductPictureDetailActivity.class);
                    }
                }

                // Any other process URL leaves the Intent without a component, so the tap does
                // nothing.
                if (intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels only a request that has neither finished nor already been canceled.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds no data of its own and reads package_list on every call, so swapping that field and
     * calling notifyDataSetChanged changes what is shown.
     */
    private class MainListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return package_list != null ? package_list.size() : 0;
        }

        @Override
        public NeedFragmentMenuPageListItemBean getItem(int i) {
            return package_list != null ? package_list.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ListViewHolder viewHolder;
            // A recycled row already carries its holder in its tag, so findViewById runs only when
            // a row is first inflated.
            if (view != null) {
                viewHolder = (ListViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_need_menu_list_item, null);
                viewHolder = new ListViewHolder();
                viewHolder.ivNeedMenuItemBackground = (TagScaleImageView) view.findViewById(R.id.iv_need_menu_item_background);
                viewHolder.ivNeedMenuItemVideoPic = (ImageView) view.findViewById(R.id.iv_need_menu_item_video_pic);
                viewHolder.tvNeedMenuItemTitle = (TextView) view.findViewById(R.id.tv_need_menu_item_title);
                viewHolder.tvNeedMenuItemPrice = (TextView) view.findViewById(R.id.tv_need_menu_item_price);
                view.setTag(viewHolder);
            }

            NeedFragmentMenuPageListItemBean itemBean = getItem(i);

            mImageLoader.displayImage(itemBean.str_package_pic, viewHolder.ivNeedMenuItemBackground, mOptions, mReleaseBitmapUtils);

            if (isVideo) {
                viewHolder.ivNeedMenuItemVideoPic.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivNeedMenuItemVideoPic.setVisibility(View.GONE);
            }

            if (isActivity) {
                // Whether the tag on the background image is enabled follows isActivity.
                viewHolder.ivNeedMenuItemBackground.setTagEnable(true);
            } else {
                viewHolder.ivNeedMenuItemBackground.setTagEnable(false);
            }

            viewHolder.tvNeedMenuItemTitle.setText(itemBean.str_package_name);
            // The price string is prefixed with a yen sign, so "199" is displayed as "￥199".
            viewHolder.tvNeedMenuItemPrice.setText("￥" + itemBean.str_package_price);

            return view;
        }
    }

    private static class ListViewHolder {
        TagScaleImageView ivNeedMenuItemBackground;
        ImageView ivNeedMenuItemVideoPic;
        TextView tvNeedMenuItemTitle;
        TextView tvNeedMenuItemPrice;
    }
}
