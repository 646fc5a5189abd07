/*
 * Feeds a list of service items that arrive grouped under parent modules. The constructor flattens
 * each module's child list into one list and stamps each child with its parent's name; getView
 * then draws each row from that flat list. A row's view type comes from the item's isActivity flag
 * and switches the tag overlay on its image. The parent title header appears only where a new
 * parent group starts, which is found by comparing each row with the one before it. Images load
 * through the ImageLoader, options and bitmap helper passed in, and one isVideo flag shows or
 * hides the video marker on all rows.
 */
package com.elsator.yunpaiyunxiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPageModuleItemBean;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;
import com.elsator.yunpaiyunxiu.view.TagScaleImageView;

import java.util.ArrayList;

public class NeedFragmentMainPageContentAdapter extends BaseAdapter  {

    private Context context;
    private ArrayList<NeedFragmentMainPageItemBean> itemBeanList;
    private LayoutInflater inflater;

    /**
     * These are the values getItemViewType returns; TYPE_COUNT must equal the number of distinct
     * values so the list recycles each row into a view of the same type.
     */
    private static final int TYPE_ACTIVITY = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_COUNT = 2;

    //图片加载，显示配置，bitmap管理
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    protected ReleaseBitmapUtils mReleaseBitmapUtils;

    /**
     * Set once per adapter and applied to every row alike, never per item.
     */
    protected boolean isVideo;

    public NeedFragmentMainPageContentAdapter(Context context,
                                              ArrayList<NeedFragmentMainPageModuleItemBean> moduleItemBeanList,
                                              ImageLoader mImageLoader,
                                              DisplayImageOptions mOptions,
                                              ReleaseBitmapUtils mReleaseBitmapUtils,
                                              boolean isVideo) {

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.mImageLoader = mImageLoader;
        this.mOptions = mOptions;
        this.mReleaseBitmapUtils = mReleaseBitmapUtils;
        this.isVideo = isVideo;

        //将级联的两级数据合并为一个列表，子项记录父级名称
        this.itemBeanList = new ArrayList<>(moduleItemBeanList.size());
        // Example: module A with children a1 and a2, and module B with child b1, give the flat
        // list a1, a2, b1; a1 and a2 carry A's service name as parent name and b1 carries B's.
        // Parent beans themselves are not added, and a module with an empty child list adds
        // nothing.
        for (int i = 0; i < moduleItemBeanList.size(); i++) {
            NeedFragmentMainPageModuleItemBean moduleItemBean = moduleItemBeanList.get(i);
            NeedFragmentMainPageItemBean itemBean = moduleItemBean.parentItemBean;
            ArrayList<NeedFragmentMainPageItemBean> itemBeanList = moduleItemBean.ItemBeanList;
            int count = itemBeanList.size();
                for (int j = 0; j < count; j++) {
                    // This writes into the child beans held in the caller's lists, so the parent
                    // name stays set on those same objects.
                    itemBeanList.get(j).str_service_parent_name = itemBean.str_service_name;
                    this.itemBeanList.add(itemBeanList.get(j));
                }
        }
    }

    @Override
    public int getCount() {
        return itemBeanList != null ? itemBeanList.size() : 0;
    }

    @Override
    public NeedFragmentMainPageItemBean getItem(int position) {
        return itemBeanList != null ? itemBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isActivity ? TYPE_ACTIVITY : TYPE_CONTENT;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int curType = getItemViewType(position);
        final NeedFragmentMainPageItemBean itemBean = getItem(position);

        ItemViewHolder holder;
        // A recycled view already carries the holder attached by setTag below, so the findViewById
        // lookups run only when a row is first inflated.
        if (convertView != null) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            holder = new ItemViewHolder();

            convertView = inflater.inflate(R.layout.layout_fragment_need_main_page_tag_image_item, null);
            holder.tv_parent_title = (TextView) convertView.findViewById(R.id.tv_fragment_need_main_page_parent_title);
            holder.iv_item_background = (TagScaleImageView) convertView.findViewById(R.id.iv_fragment_need_main_page_item_background);
            holder.iv_item_video_pic = (ImageView) convertView.findViewById(R.id.iv_fragment_need_main_page_item_video_pic);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_fragment_need_main_page_item_title);

            convertView.setTag(holder);
        }
        // The tag overlay is set on every call, on for activity rows and off otherwise, because a
        // recycled view may still hold the other row type's state.
        if (curType == TYPE_ACTIVITY) {
            holder.iv_item_background.setTagEnable(true);
        } else {
            holder.iv_item_background.setTagEnable(false);
        }

        // The first row always shows its parent title. A later row hides it when the previous row
        // has the same parent id; on a parent change it shows the title only for content rows.
        // Example: parent ids 5, 5, 7 with the third row an activity give visible, gone, gone.
        if (position == 0) {
                holder.tv_parent_title.setVisibility(View.VISIBLE);
        } else {
            NeedFragmentMainPageItemBean lastItemBean = getItem(position - 1);
            if (lastItemBean.i_service_parent_id == itemBean.i_service_parent_id) {
                holder.tv_parent_title.setVisibility(View.GONE);
            } else {
                if (curType == TYPE_ACTIVITY) {
                    holder.tv_parent_title.setVisibility(View.GONE);
                } else {
                    holder.tv_parent_title.setVisibility(View.VISIBLE);
                }
            }
        }
        // The text is set even when the header is hidden, so a recycled row holds this item's
        // parent name rather than an earlier one.
        holder.tv_parent_title.setText(itemBean.str_service_parent_name);

        holder.tv_item_title.setText(itemBean.str_service_name);

        // ReleaseBitmapUtils goes in the loading-listener slot of displayImage, so it receives the
        // load callbacks for this row's image.
        mImageLoader.displayImage(itemBean.str_service_pic, holder.iv_item_background, mOptions, mReleaseBitmapUtils);

        if (isVideo) {
            holder.iv_item_video_pic.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_video_pic.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one inflated row; each inflated view gets one holder as its
     * tag.
     */
    private static class ItemViewHolder {
        public TextView tv_parent_title;
        public TagScaleImageView iv_item_background;

        public ImageView iv_item_video_pic;
        public TextView tv_item_title;
    }
}
