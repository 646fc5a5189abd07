/*
 * Feeds a ListView of cloud-show posts, one row per CloudShowFragmentItemBean, where each row
 * joins a shared row layout with a picture grid chosen by the item's picAmount. getItemViewType
 * and getViewTypeCount make the ListView recycle a row only into a row with the same picture
 * count. Because of that, createMainListViewHolder builds the grid once per view, and
 * setData2ConvertView rebinds text, images and listeners on every getView. Clickable views carry
 * their row position as a tag, and small inner listener classes read it back to praise, delete,
 * open details or open a member page. Praise and delete requests go through CloudShowModel, and
 * their results are announced with broadcasts.
 */
package com.elsator.yunpaiyunxiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.CloudShowDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.MineCloudShowActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.OtherMemberCloudShowActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.ViewServingEvaluationActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentPictureAmountEnum;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.CloudShowModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CloudShowFragmentMainListAdapter extends BaseAdapter {

    /**
     * Must be an Activity rather than a plain Context: the adapter calls getLayoutInflater and
     * runOnUiThread on it and starts activities from it.
     */
    private Activity context;
    private ImageLoader mImageLoader;
    private DisplayImageOptions headIconOptions;
    private ReleaseBitmapUtils mReleaseBitmapUtils;

    private ArrayList<CloudShowFragmentItemBean> cloudShowItemBeanList;

    private LayoutInflater inflater;
    
    /**
     * Created lazily by showDeleteArticalConfirmDialog and kept for the adapter's lifetime; each
     * show() builds a fresh dialog from it.
     */
    private AlertDialog.Builder deleteArticalConfirmDialog;

    public CloudShowFragmentMainListAdapter(Activity context, ArrayList<CloudShowFragmentItemBean> cloudShowItemBeanList, ImageLoader mImageLoader, DisplayImageOptions picOptions, ReleaseBitmapUtils mReleaseBitmapUtils) {
        this.context = context;
        this.mImageLoader = mImageLoader;
        // picOptions is used only for the avatar in setData2ConvertView; post pictures are loaded
        // with Glide instead.
        this.headIconOptions = picOptions;
        this.mReleaseBitmapUtils = mReleaseBitmapUtils;
        // The caller's list is kept by reference, so counter changes made in calculateParise land
        // in the same list the caller holds.
        this.cloudShowItemBeanList = cloudShowItemBeanList;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list behaves like an empty one, so the ListView shows no rows instead of failing.
        return cloudShowItemBeanList != null ? cloudShowItemBeanList.size() : 0;
    }

    @Override
    public CloudShowFragmentItemBean getItem(int position) {
        // Returns null only when the list is null, and then getCount is zero, so the ListView asks
        // for no position.
        return cloudShowItemBeanList != null ? cloudShowItemBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        CloudShowFragmentItemBean itemBean = getItem(position);
        // ListView needs a value from 0 to getViewTypeCount() - 1; the enum's amount is used as
        // is, so every amount it can return must fall in that range or recycling breaks.
        return itemBean.picAmount.getAmount();
    }

    @Override
    public int getViewTypeCount() {
        // Tying the type count to the enum means a convertView handed back to getView always came
        // from an item with the same picAmount, so its grid already fits.
        return CloudShowFragmentPictureAmountEnum.getPictureAmountTypeCount();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built only when there is nothing to recycle; its grid layout depends on
        // this position's picAmount.
        if (convertView == null) {
            convertView = createMainListViewHolder(position);
        }

        MainListViewHolder viewHolder = (MainListViewHolder) convertView.getTag();
        // Clears praise and declaration state left from the item this view showed before;
        // setData2ConvertView then sets both again from the current item.
        viewHolder.cbPraiseTimes.setChecked(false);
        viewHolder.tvComment.setVisibility(View.GONE);

        // isReuse is passed as true on every call, so the Glide memory cache is cleared on every
        // bind.
        setData2ConvertView(convertView, position, true);
        return convertView;
    }

    /**
     * Inflates the grid layout matching the item's picAmount and the shared row layout, looks up
     * all views into a new MainListViewHolder, nests the grid inside flPicContent, and stores the
     * holder as the row's tag for getView and setData2ConvertView to read back.
     */
    private View createMainListViewHolder(int position) {
        CloudShowFragmentItemBean itemBean = getItem(position);
        CloudShowFragmentPictureAmountEnum cloudShowEnum = itemBean.picAmount;

        View picContentView = null;
        MainListViewHolder viewHolder = new MainListViewHolder();

        switch (cloudShowEnum) {

            case Single:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_one_item_view, null);
                break;
                
            case Double:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_two_item_view, null);
                break;

            case Triple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_three_item_view, null);
                break;

            case Quadruple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_four_item_view, null);
                break;

            case Pentuple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_five_item_view, null);
                break;

            case Sextuple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_six_item_view, null);
                break;

            case Septuple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_seven_item_view, null);
                break;

            case Octuple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_eight_item_view, null);
                break;

            case Nonuple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_nine_item_view, null);
                break;
                
            // Decuple reuses the nine-slot layout, so at most nine pictures appear;
            // setData2ConvertView treats it together with Nonuple.
            case Decuple:
                picContentView = inflater.inflate(R.layout.layout_fragment_cloud_show_nine_item_view, null);
                break;

            // An enum value not listed leaves picContentView null, so the row gets no grid and its
            // nine picture fields stay null.
            default:
                break;
        }
        
        View resultView = inflater.inflate(R.layout.layout_fragment_cloud_show_item_view, null);

        // 实例化公共部分
        viewHolder.llRoot = (LinearLayout) resultView.findViewById(R.id.ll_fragment_cloud_show_bottom_root);
        viewHolder.ivHeadicon = (CircleImageView) resultView.findViewById(R.id.iv_fragment_cloud_show_headicon);
        viewHolder.tvUsername = (TextView) resultView.findViewById(R.id.tv_fragment_cloud_show_username);
        viewHolder.tvTime = (TextView) resultView.findViewById(R.id.tv_fragment_cloud_show_time);
        viewHolder.tvViewTimes = (TextView) resultView.findViewById(R.id.tv_fragment_cloud_show_view_times);
        viewHolder.flPicContent = (FrameLayout) resultView.findViewById(R.id.fl_fragment_cloud_show_pic_content);
        viewHolder.rlRoot = (RelativeLayout) resultView.findViewById(R.id.rl_fragment_cloud_show_top_root);
        viewHolder.cbPraiseTimes = (CheckBox) resultView.findViewById(R.id.cb_fragment_cloud_show_praise_count);
        viewHolder.tvCommentTimes = (TextView) resultView.findViewById(R.id.tv_fragment_cloud_show_comment_count);
        viewHolder.tvComment = (TextView) resultView.findViewById(R.id.tv_fragment_cloud_show_comment);
        viewHolder.tvDelete = (TextView) resultView.findViewById(R.id.tv_fragment_cloud_show_delete);

        if (picContentView != null) {
            viewHolder.flPicContent.addView(picContentView);
            viewHolder.flPicContent.setTag(cloudShowEnum);

            // findViewById returns null for any slot id absent from the chosen grid;
            // setData2ConvertView only touches slots up to the item's picAmount.
            viewHolder.ivPicItem1 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_1);
            viewHolder.ivPicItem2 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_2);
            viewHolder.ivPicItem3 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_3);
            viewHolder.ivPicItem4 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_4);
            viewHolder.ivPicItem5 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_5);
            viewHolder.ivPicItem6 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_6);
            viewHolder.ivPicItem7 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_7);
            viewHolder.ivPicItem8 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_8);
            viewHolder.ivPicItem9 = (ImageView) picContentView.findViewById(R.id.iv_fragment_cloud_show_pic_item_9);
        }

        // getView and setData2ConvertView cast this tag straight back to MainListViewHolder.
        resultView.setTag(viewHolder);
        return resultView;
    }

    /**
     * Binds one item to an already-built row. The order is: avatar through the universal image
     * loader, counters and texts, declaration and delete visibility, position tags, praise state,
     * picture slots through Glide, and finally fresh click listeners.
     */
    private View setData2ConvertView(View convertView, int position, boolean isReuse) {
    	
        if(isReuse){
            // Empties Glide's memory cache, so each picture below must come from Glide's disk
            // cache or the network again.
            Glide.get(context).clearMemory();
        }
        
        CloudShowFragmentItemBean itemBean = getItem(position);
        MainListViewHolder viewHolder = (MainListViewHolder) convertView.getTag();

        // mReleaseBitmapUtils is passed as the loader's loading listener for the avatar.
        mImageLoader.displayImage(itemBean.str_member_avatar, viewHolder.ivHeadicon, headIconOptions, mReleaseBitmapUtils);
        viewHolder.cbPraiseTimes.setText(String.valueOf(itemBean.i_show_like));
        viewHolder.tvViewTimes.setText(String.valueOf(itemBean.i_show_hits));
        viewHolder.tvCommentTimes.setText(String.valueOf(itemBean.i_comment_count));
        viewHolder.tvTime.setText(itemBean.str_add_time);
        viewHolder.tvUsername.setText(itemBean.str_member_real_name);
        if (!TextUtils.isEmpty(itemBean.str_show_declaration)) {
            viewHolder.tvComment.setText(itemBean.str_show_declaration);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvComment.setVisibility(View.GONE);
        }
        // The delete action is shown only when the post's member id equals the item's i_member_id,
        // the same test viewMemberArticalList uses to choose the personal page.
        if (itemBean.i_show_member_id == itemBean.i_member_id) {
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDelete.setVisibility(View.GONE);
        }
        // Each clickable view stores the position it was bound for, because the same view is
        // rebound to other positions as the list scrolls; the listeners read this tag when
        // clicked.
        viewHolder.llRoot.setTag(position);
        viewHolder.rlRoot.setTag(position);
        viewHolder.tvDelete.setTag(position);
        viewHolder.cbPraiseTimes.setTag(position);
        viewHolder.ivHeadicon.setTag(position);
        // This does not send a praise request, because PraiseOnClickListener is an OnClickListener
        // and setChecked fires no click.
        viewHolder.cbPraiseTimes.setChecked(itemBean.b_isPraise);

        ArrayList<String> ls_picture_array = itemBean.ls_show_picture_array;
        if (ls_picture_array != null) {
            // Always true here and passed unchanged to every picture listener.
            boolean isReadOnly = true;
            // The cases have no break: control starts at the item's picture count and falls
            // through down to Single, filling slot n down to slot 1. A Triple item with three URLs
            // fills slots 3, 2 and 1 from indices 2, 1 and 0; with only two URLs the size check
            // skips slot 3.
            switch (itemBean.picAmount) {

                case Nonuple:
                case Decuple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 8) {
                        // Index 8 is the ninth picture; for a Decuple item any tenth URL has no
                        // slot and is never loaded.
                        loadImageView(ls_picture_array.get(8), viewHolder.ivPicItem9);
                        // Each picture listener gets the full URL list together with the tapped
                        // index.
                        viewHolder.ivPicItem9.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 8, ls_picture_array, isReadOnly));
                    }
                case Octuple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 7) {
                        loadImageView(ls_picture_array.get(7), viewHolder.ivPicItem8);
                        viewHolder.ivPicItem8.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 7, ls_picture_array, isReadOnly));
                    }
                case Septuple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 6) {
                        loadImageView(ls_picture_array.get(6), viewHolder.ivPicItem7);
                        viewHolder.ivPicItem7.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 6, ls_picture_array, isReadOnly));
                    }
                case Sextuple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 5) {
                        loadImageView(ls_picture_array.get(5), viewHolder.ivPicItem6);
                        viewHolder.ivPicItem6.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 5, ls_picture_array, isReadOnly));
                    }
                case Pentuple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 4) {
                        loadImageView(ls_picture_array.get(4), viewHolder.ivPicItem5);
                        viewHolder.ivPicItem5.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 4, ls_picture_array, isReadOnly));
                    }
                case Quadruple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 3) {
                        loadImageView(ls_picture_array.get(3), viewHolder.ivPicItem4);
                        viewHolder.ivPicItem4.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 3, ls_picture_array, isReadOnly));
                    }
                case Triple:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 2) {
                        loadImageView(ls_picture_array.get(2), viewHolder.ivPicItem3);
                        viewHolder.ivPicItem3.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 2, ls_picture_array, isReadOnly));
                    }
                case Double:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 1) {
                        loadImageView(ls_picture_array.get(1), viewHolder.ivPicItem2);
                        viewHolder.ivPicItem2.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 1, ls_picture_array, isReadOnly));
                    }
                case Single:
                    // 加载图片的时候进行判断一下
                    if (ls_picture_array.size() > 0) {
                        loadImageView(ls_picture_array.get(0), viewHolder.ivPicItem1);
                        viewHolder.ivPicItem1.setOnClickListener(new ViewServingEvaluationActivity.PictureItemOnClickListener(context, 0, ls_picture_array, isReadOnly));
                    }
                default:
                    break;
            }
        }

        // New listener objects are made on every bind; they hold no state of their own and find
        // the item through the view's tag.
        viewHolder.tvDelete.setOnClickListener(new DeleteArticalListener());
        viewHolder.cbPraiseTimes.setOnClickListener(new PraiseOnClickListener());
        viewHolder.ivHeadicon.setOnClickListener(new ViewMemberArticalListOnClickListener());
        // The bottom and top containers both open the same detail page.
        viewHolder.llRoot.setOnClickListener(new ViewDeatilOnClickListener());
        viewHolder.rlRoot.setOnClickListener(new ViewDeatilOnClickListener());

        return convertView;
    }

    public void loadImageView(String imgUrl, ImageView imageView) {
        // Placeholder and error image are the same drawable, so a failed load looks like one still
        // in progress. DiskCacheStrategy.ALL keeps both original and transformed data on disk, and
        // dontAnimate turns off the fade when a recycled slot is refilled.
        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_fragment_cloud_show_default_pic).error(R.mipmap.ic_fragment_cloud_show_default_pic).centerCrop().dontAnimate().into(imageView);
    }

    /**
     * Called after the CheckBox has already flipped its own checked state on the click, so each
     * early exit and the error path call toggle() to undo that flip.
     */
    public void praiseArtical(final CheckBox buttonView, final int position, final CloudShowFragmentItemBean itemBean) {

        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            buttonView.toggle();
            return;
        }

        // 检测登录
        if (!BaseWebService.checkLogin()) {
            // When not logged in, the login screen opens, the checkbox is reverted and no request
            // is sent.
            context.startActivity(new Intent(context, LoginActivity.class));
            buttonView.toggle();
            return;
        }

        // The reply decides the final state: onSuccess means the post is now praised and onCancle
        // means the praise was withdrawn, and each sets the checkbox explicitly instead of
        // toggling it.
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

            @Override
            public void onSuccess(Object object) {

                // Posted to the UI thread because it changes the checkbox and ends in
                // notifyDataSetChanged.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        buttonView.setChecked(true);
                        calculateParise(buttonView, position, itemBean);
                        // Only the action string is broadcast, with no extras such as the post id.
                        context.sendBroadcast(new Intent("cloud_show_praise_success"));
                    }
                });
            }

            @Override
            public void onError(final String reason) {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Undoes the flip the click made, leaving the checkbox in its state from
                        // before the tap.
                        buttonView.toggle();
                        CommonUtils.showMsg(context, reason);
                    }
                });
            }

            @Override
            public void onCancle(Object object) {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        buttonView.setChecked(false);
                        calculateParise(buttonView, position, itemBean);
                        context.sendBroadcast(new Intent("cloud_show_cancle_praise_success"));
                    }
                });
            }

        };

        // One call serves both praising and withdrawing; which one happened comes back as
        // onSuccess or onCancle.
        CloudShowModel.get().praiseArticalById(String.valueOf(itemBean.i_show_id), requestHandler);
    }

    /**
     * Copies the checkbox state into the item and moves likes and hits together by one in the same
     * direction, then clamps each at zero. For example, likes 5 and hits 20 become 6 and 21 on
     * praise; a withdrawal with likes already 0 gives -1, which is reset to 0.
     */
    private void calculateParise(final CheckBox buttonView, final int position, CloudShowFragmentItemBean itemBean) {
        itemBean.b_isPraise = buttonView.isChecked();
        if (itemBean.b_isPraise) {
            itemBean.i_show_hits++;
            itemBean.i_show_like++;
        } else {
            itemBean.i_show_hits--;
            itemBean.i_show_like--;
        }

        if (itemBean.i_show_like < 0) {
            itemBean.i_show_like = 0;
        }
        if (itemBean.i_show_hits < 0) {
            itemBean.i_show_hits = 0;
        }
        // The item was already changed in place; set() writes it back at the position tagged at
        // bind time, so the list must not have been reordered since then. notifyDataSetChanged
        // then rebinds visible rows with the new numbers.
        cloudShowItemBeanList.set(position, itemBean);
        notifyDataSetChanged();
    }
    
    /**
     * Checks network and login like praiseArtical but has no view to revert. The list is not
     * changed here: success is only announced with a broadcast, so removing the row is up to
     * whoever receives it.
     */
    public void deleteArticalById(final String artical_id){
        
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }

        // 检测登录
        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

            @Override
            public void onSuccess(Object object) {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The broadcast carries only the action string, not the deleted id.
                        context.sendBroadcast(new Intent("cloud_show_delete_artical_success"));
                    }
                });
            }

            @Override
            public void onError(final String reason) {
                CommonUtils.showMsg(context, reason);
            }
        };

        // artical_id is the post's i_show_id as a string, passed from the confirmation dialog.
        CloudShowModel.get().deleteCloudShowById(artical_id, requestHandler);
    }

    public void viewArticalDetail(String artical_id) {
        Intent intent = new Intent(context, CloudShowDetailActivity.class);
        // The detail screen receives the post id as a string under this key.
        intent.putExtra("view_cloud_show_artical_id", artical_id);
        context.startActivity(intent);
    }

    public void viewMemberArticalList(CloudShowFragmentItemBean itemBean) {
        // Own posts open the personal page; other posts open the member page with that member's
        // id. Neither is started when the current activity is already that page, which keeps a
        // second copy off the back stack.
        if (itemBean.i_show_member_id == itemBean.i_member_id) {
            // 跳转到个人云秀主页
            if (!(context instanceof MineCloudShowActivity)) {
                context.startActivity(new Intent(context, MineCloudShowActivity.class));
            }
        } else {
            // 跳转到查看别人云秀主页
            if (!(context instanceof OtherMemberCloudShowActivity)) {
                Intent intent = new Intent(context, OtherMemberCloudShowActivity.class);
                intent.putExtra("view_cloud_show_member_id", itemBean.i_show_member_id);
                intent.putExtra("view_cloud_show_is_back", false);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The builder is made once and reused. Later calls replace only the positive button, so its
     * listener captures the current artical_id instead of the one from the first call; the
     * message, negative button and non-cancelable flag carry over.
     */
    private void showDeleteArticalConfirmDialog(final String artical_id) {

        if (deleteArticalConfirmDialog == null) {
            deleteArticalConfirmDialog = new AlertDialog.Builder(context);
            deleteArticalConfirmDialog.setMessage("确定删除这篇文章吗？");
            deleteArticalConfirmDialog.setCancelable(false);
            deleteArticalConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteArticalById(artical_id);
                }
            });
            deleteArticalConfirmDialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else {
            deleteArticalConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteArticalById(artical_id);
                }
            });
        }
        // Builder.show() creates and shows a new AlertDialog each time, using the builder's
        // current settings.
        deleteArticalConfirmDialog.show();
    }

    /**
     * Filled once in createMainListViewHolder and stored as the row's tag; the picture fields stay
     * null when the row has no grid.
     */
    private static class MainListViewHolder {
        private LinearLayout llRoot;
        private CircleImageView ivHeadicon;
        private TextView tvUsername;
        private TextView tvTime;
        private FrameLayout flPicContent;
        private ImageView ivPicItem1, ivPicItem2, ivPicItem3, ivPicItem4, ivPicItem5, ivPicItem6, ivPicItem7,
                ivPicItem8, ivPicItem9;
        private RelativeLayout rlRoot;
        private CheckBox cbPraiseTimes;
        private TextView tvCommentTimes;
        private TextView tvComment;
        private TextView tvDelete;
        private TextView tvViewTimes;
    }

    private class DeleteArticalListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is the Integer position set in setData2ConvertView; the cast unboxes it.
            int position = (Integer) view.getTag();
            CloudShowFragmentItemBean itemBean = CloudShowFragmentMainListAdapter.this.getItem(position);
            showDeleteArticalConfirmDialog(String.valueOf(itemBean.i_show_id));
        }

    }

    private class PraiseOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CheckBox buttonView = (CheckBox) view;
            // By now the CheckBox has already switched state, which praiseArtical relies on when
            // it reverts failures.
            int position = (Integer) buttonView.getTag();
            CloudShowFragmentItemBean itemBean = CloudShowFragmentMainListAdapter.this.getItem(position);
            praiseArtical(buttonView, position, itemBean);
        }

    }

    private class ViewDeatilOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            CloudShowFragmentItemBean itemBean = CloudShowFragmentMainListAdapter.this.getItem(position);
            // The post id goes to the detail page as a string.
            viewArticalDetail(String.valueOf(itemBean.i_show_id));
        }

    }

    private class ViewMemberArticalListOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            CloudShowFragmentItemBean itemBean = CloudShowFragmentMainListAdapter.this.getItem(position);
            // The item decides whether the personal or the other member's page opens.
            viewMemberArticalList(itemBean);
        }

    }
}
