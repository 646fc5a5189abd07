/*
 * Lists every picture of one package, one per row. initData takes the parcelable package bean
 * passed under "picture_list", uses its name as the title and its package_picture_array as the
 * list data. The adapter then loads each picture address into a ScaleImageView through the shared
 * image loader, reusing rows through a view holder.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;
import com.elsator.yunpaiyunxiu.view.ScaleImageView;

import java.util.List;

public class NeedMenuPictureDetailPictureListActivity extends BaseActivity {

    public ModifiedListView lv_main;

    private NeedFragmentMenuDetailPageItemBean pageItemBean;
    public List<String> package_picture_array;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_need_menu_picture_detail_picture_list_view, null);
        lv_main = (ModifiedListView) view.findViewById(R.id.lv_need_menu_picture_detail_picture_list_view);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "我要拍图片套餐详情页展示图片列表页面";
        // The launching Intent must carry this bean under the key "picture_list"; both the title
        // and the picture list are read from it.
        pageItemBean = (NeedFragmentMenuDetailPageItemBean) getIntent().getParcelableExtra("picture_list");

        package_picture_array = pageItemBean.package_picture_array;
        setTitle(pageItemBean.str_package_name);

        lv_main.setAdapter(new MainListAdapter());
    }

    private class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null picture array is shown as an empty list rather than failing.
            return package_picture_array != null ? package_picture_array.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return package_picture_array != null ? package_picture_array.get(position) : null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A recycled row keeps its holder in its tag, so the image view is looked up only once
            // per inflated row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_need_menu_picture_detail_picture_list_item, null);
                viewHolder.scaleImageView = (ScaleImageView) convertView.findViewById(R.id.iv_need_menu_picture_detail_picture_list_item);
                convertView.setTag(viewHolder);
            }

            // Each item is a picture address string, which displayImage loads into the row's image
            // view using the shared options.
            String str_item = getItem(position);
            mImageLoader.displayImage(str_item, viewHolder.scaleImageView, mOptions, mReleaseBitmapUtils);
            return convertView;
        }
    }

    private static class ViewHolder {
        private ScaleImageView scaleImageView;
    }
}
