/*
 * Shows the user's certification list as a ListView fragment: a fixed header image row comes
 * first, then one row per MineAttestationTripleItemBean supplied through setData. initView must
 * run before initData, because initMainFace attaches the adapter to the ListView found there. The
 * adapter reads the shared itemBeanList field on every call, so replacing the list and calling
 * initData again refreshes the rows through notifyDataSetChanged. Each data row shows up to three
 * services with a level icon. Consecutive rows with the same profession name share one visible
 * title.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationTripleItemBean;
import com.elsator.yunpaiyunxiu.view.CloudShowBaseListFragment;

import java.util.ArrayList;

/**
 * 摘要： 我的 - 认证信息根布局 View 界面
 * @ClassName MineAttestationLayoutView.java
 */
public class MineAttestationLayoutView extends CloudShowBaseListFragment {
    private ListView lvViewMain; // Main ListView
    /**
     * Backing data for the adapter, stored by reference in setData and read live by every adapter
     * call; a null list yields only the header row.
     */
    private ArrayList<MineAttestationTripleItemBean> itemBeanList;
    public void setData(ArrayList<MineAttestationTripleItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }

    private MainListAdapter mainListAdapter;
    @Override
    public View getSlidableView() {
        // Returns the list itself as the scrollable child, so it is null until initView has run.
        return lvViewMain;
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_mine_attestation_layout_view, null);
        lvViewMain = view.findViewById(R.id.lv_mine_attestation_view_main);
        return view;
    }

    @Override
    public void initData() {
        initMainFace();
    }

    // 加载 Main 列表内容
    private void initMainFace() {
        // The adapter is created and attached only once; later calls only tell it that
        // itemBeanList may have changed.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter();
            lvViewMain.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.notifyDataSetChanged();
        }
    }

    private class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one row for the header image at position 0: with 4 beans this returns 5, and
            // with a null list it returns 1.
            return itemBeanList != null ? itemBeanList.size() + 1 : 1;
        }

        @Override
        public MineAttestationTripleItemBean getItem(int position) {
            // Shifts by one to skip the header, so position 3 maps to bean index 2; the header
            // position returns null.
            return position != 0 && itemBeanList != null ? itemBeanList.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the header and type 0 is a data row. With getViewTypeCount returning 2,
            // the ListView recycles each kind separately, so the tag cast in the type 0 branch
            // never receives the untagged header ImageView.
            return position == 0 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainListViewHolder viewHolder;
            int type = getItemViewType(position);
            if (type == 0) {
                if (convertView != null) {
                    // A recycled row still holds the previous bean's text, icons and slot
                    // visibility, so init clears it before rebinding.
                    viewHolder = (MainListViewHolder) convertView.getTag();
                    viewHolder.init();
                } else {
                    convertView = inflater.inflate(R.layout.layout_mine_attestation_item_view, null);
                    viewHolder = new MainListViewHolder();
                    viewHolder.llViewRoot = convertView.findViewById(R.id.ll_activity_mine_attestation_item_view_root);
                    viewHolder.tvViewTitle = convertView.findViewById(R.id.tv_activity_mine_attestation_item_view_title);
                    viewHolder.vViewTitle = convertView.findViewById(R.id.v_activity_mine_attestation_item_view_title);
                    viewHolder.llView1 = convertView.findViewById(R.id.ll_activity_mine_attestation_item_view_1);
                    viewHolder.ivView1Icon = convertView.findViewById(R.id.iv_activity_mine_attestation_item_view_1_icon);
                    viewHolder.tvView1Title = convertView.findViewById(R.id.tv_activity_mine_attestation_item_view_1_title);
                    viewHolder.llView2 = convertView.findViewById(R.id.ll_activity_mine_attestation_item_view_2);
                    viewHolder.ivView2Icon = convertView.findViewById(R.id.iv_activity_mine_attestation_item_view_2_icon);
                    viewHolder.tvView2Title = convertView.findViewById(R.id.tv_activity_mine_attestation_item_view_2_title);
                    viewHolder.llView3 = convertView.findViewById(R.id.ll_activity_mine_attestation_item_view_3);
                    viewHolder.ivView3Icon = convertView.findViewById(R.id.iv_activity_mine_attestation_item_view_3_icon);
                    viewHolder.tvView3Title = convertView.findViewById(R.id.tv_activity_mine_attestation_item_view_3_title);
                    convertView.setTag(viewHolder);
                }
                MineAttestationTripleItemBean itemBean = getItem(position);
                viewHolder.tvViewTitle.setText(itemBean.str_serving_profession_name);
                // 按服务数量从后向前依次显示（有意贯穿）
                switch (itemBean.itemBeanList.size()) {
                    // A bean with 2 services enters at case 2 and falls through to fill slots 2
                    // and 1, leaving slot 3 untouched. A size of 0 or more than 3 matches no case
                    // and fills no slot.
                    case 3:
                        viewHolder.llView3.setVisibility(View.VISIBLE);
                        viewHolder.tvView3Title.setText(itemBean.itemBeanList.get(2).str_service_name);
                        viewHolder.ivView3Icon.setImageResource(getBitmapResourceByLevel(itemBean.itemBeanList.get(2).i_serving_grade_id));
                    case 2:
                        viewHolder.llView2.setVisibility(View.VISIBLE);
                        viewHolder.tvView2Title.setText(itemBean.itemBeanList.get(1).str_service_name);
                        viewHolder.ivView2Icon.setImageResource(getBitmapResourceByLevel(itemBean.itemBeanList.get(1).i_serving_grade_id));
                    case 1:
                        viewHolder.llView1.setVisibility(View.VISIBLE);
                        viewHolder.tvView1Title.setText(itemBean.itemBeanList.get(0).str_service_name);
                        viewHolder.ivView1Icon.setImageResource(getBitmapResourceByLevel(itemBean.itemBeanList.get(0).i_serving_grade_id));
                        break;
                }
                // Position 1 is the first data row and always shows its title. Later rows compare
                // their profession name with the row above: names A, A, B show titles at positions
                // 1 and 3 and hide the title at position 2. Both branches set visibility because
                // recycled rows keep the old state.
                if (position != 1) {
                    MineAttestationTripleItemBean itemBean1 = getItem(position - 1);
                    if (itemBean1.str_serving_profession_name.equals(itemBean.str_serving_profession_name)) {
                        viewHolder.tvViewTitle.setVisibility(View.GONE);
                        viewHolder.vViewTitle.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvViewTitle.setVisibility(View.VISIBLE);
                        viewHolder.vViewTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvViewTitle.setVisibility(View.VISIBLE);
                    viewHolder.vViewTitle.setVisibility(View.VISIBLE);
                }
            } else {
                // The header never changes, so a recycled header view is returned as is, and only
                // a newly created one gets the image.
                if (convertView == null) {
                    ImageView imageView = new ImageView(context);
                    convertView = imageView;
                    imageView.setImageResource(R.mipmap.ic_mine_attestation_top_image);
                }
            }
            return convertView;
        }
        /**
         * Maps grades 1 to 5 to their own icons; any other value, such as 0 or 6, falls back to
         * the level 0 icon.
         */
        private int getBitmapResourceByLevel(int level) {
            int resourceId;
            switch (level) {
                case 1:  resourceId = R.mipmap.ic_mine_attestation_level_1; break;
                case 2:  resourceId = R.mipmap.ic_mine_attestation_level_2; break;
                case 3:  resourceId = R.mipmap.ic_mine_attestation_level_3; break;
                case 4:  resourceId = R.mipmap.ic_mine_attestation_level_4; break;
                case 5:  resourceId = R.mipmap.ic_mine_attestation_level_5; break;
                default: resourceId = R.mipmap.ic_mine_attestation_level_0;
            }
            return resourceId;
        }
    }

    // Main ViewHolder for MineAttestationLayoutView
    private static class MainListViewHolder {
        private LinearLayout llViewRoot;
        private TextView tvViewTitle;
        private View vViewTitle;

        private LinearLayout llView1;
        private ImageView ivView1Icon;
        private TextView tvView1Title;

        private LinearLayout llView2;
        private ImageView ivView2Icon;
        private TextView tvView2Title;

        private LinearLayout llView3;
        private ImageView ivView3Icon;
        private TextView tvView3Title;
        /**
         * 重置为初始状态
         */
        public void init() {
            // The holder is only built in getView, which sets llViewRoot together with every other
            // field, so this one check covers all the calls below.
            if (llViewRoot != null) {
                tvViewTitle.setText("");

                tvView1Title.setText("");
                tvView2Title.setText("");
                tvView3Title.setText("");

                ivView1Icon.setImageResource(R.mipmap.ic_mine_attestation_level_0);
                ivView2Icon.setImageResource(R.mipmap.ic_mine_attestation_level_0);
                ivView3Icon.setImageResource(R.mipmap.ic_mine_attestation_level_0);

                // INVISIBLE rather than GONE keeps the space of unused slots in the layout;
                // getView makes visible only the slots it fills.
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.INVISIBLE);
            }
        }
    }
}
