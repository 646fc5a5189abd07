/*
 * Builds one page of selectable team candidates for a serving order. The constructor inflates a
 * page layout and places a list view in its content frame, and initData later stamps each
 * candidate with this page's index and binds the list to MainListAdapter. Each row shows an
 * avatar, name, grade and experience; it can open a works screen or a chat, and it has a checkbox.
 * Checkbox clicks track this page's selected candidate in lastOrderGrabBean and lastButtonView and
 * report changes through OnSelectedChangedListener. initData depends on lvMain, which initView
 * creates.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.ServingOpusWorksActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailTeamItemBean;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineServingOrderDetailChoseTeamLayoutView implements ChildPageBase {
	private Activity context;
	private MineServingOrderDetailTeamItemBean pageListInfoBean;
	private View rootView;
	private FrameLayout fmContentPart;
	private LayoutInflater inflater;
	private ModifiedListView lvMain;
	private ImageLoader mImageLoader;
	private MainListAdapter mainListAdapter;
	private DisplayImageOptions mOptions;
	protected ReleaseBitmapUtils mReleaseBitmapUtils;
	private OnSelectedChangedListener onSelectedChangedListener;
	/**
	 * The checkbox of the currently selected row, paired with lastOrderGrabBean; both are set and
	 * cleared together, and both are null when nothing on this page is selected.
	 */
	private CompoundButton lastButtonView;
	private MineServingOrderDetailTeamItemBean.OrderServingerBean lastOrderGrabBean;
	/**
	 * Set by initData and read through isInited, so the owner can tell whether the list has been
	 * bound yet.
	 */
	protected boolean isInitedData;
	/**
	 * Copied onto every candidate in initData so cancleSelect can tell which page a given
	 * candidate came from.
	 */
	private int curPageIndex;

	public MineServingOrderDetailChoseTeamLayoutView(Activity context, MineServingOrderDetailTeamItemBean pageListInfoBean, int curPageIndex) {
		this.isInitedData = false;
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.curPageIndex = curPageIndex;
		this.pageListInfoBean = pageListInfoBean;
		// Only the views are built here; no data is bound until initData is called, so the page
		// can be shown empty first.
		initView();
	}

	public void initView() {
		this.rootView = this.inflater.inflate(R.layout.layout_activity_mine_serving_order_list_main_page, null);
		this.fmContentPart = ((FrameLayout)this.rootView.findViewById(R.id.fm_activity_mine_serving_order_list_main_content));
		// The list is inflated without a parent and then added to the content frame by hand; if
		// inflation yields null the frame stays empty.
		this.lvMain = ((ModifiedListView)this.inflater.inflate(R.layout.layout_fragment_main_listview, null));
		if (this.lvMain != null)
			this.fmContentPart.addView(this.lvMain);
		// The loader, display options and bitmap-release helper all come from ImageLoaderCompat;
		// releaseBitmapCache later empties the same release helper.
		this.mImageLoader = ImageLoaderCompat.getInstance(this.context); 
		this.mOptions = ImageLoaderCompat.getOptions();
		this.mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
	}

	public void initData() {
		this.isInitedData = true;

		// With a null candidate list nothing is bound and the adapter stays null, but the page
		// still counts as initialised.
		if (this.pageListInfoBean.ls_order_servinger != null) {
			int count = this.pageListInfoBean.ls_order_servinger.size();
			// For example, page index 2 with three candidates sets i_cur_page_index to 2 on all
			// three beans, which is the value cancleSelect compares.
			for (int index = 0; index < count; index++) this.pageListInfoBean.ls_order_servinger.get(index).i_cur_page_index = this.curPageIndex;
			// The first call builds the adapter over this very list; later calls only notify it,
			// so updates must change that same list object.
			if (this.mainListAdapter == null) {
				this.mainListAdapter = new MainListAdapter(this.pageListInfoBean.ls_order_servinger);
				this.lvMain.setAdapter(this.mainListAdapter);
			}
			else {
				this.mainListAdapter.notifyDataSetChanged();
			}
		}
	}

	public String getPageTitle() {
		return this.pageListInfoBean.str_serving_class_name;
	}

	public View getRootView() {
		return this.rootView;
	}

	// Only clears the current selection if it belongs to the same page as the given item
	public void cancleSelect(MineServingOrderDetailTeamItemBean.OrderServingerBean curOrderGrabBean) {
		if (this.lastOrderGrabBean != null && this.lastButtonView != null && this.lastOrderGrabBean.i_cur_page_index == curOrderGrabBean.i_cur_page_index) {
			// Clears the bean flag and untick the box, then drops both references so the next
			// click starts with no selection.
			this.lastOrderGrabBean.isBeSelected = false;
			this.lastButtonView.setChecked(false);
			this.lastOrderGrabBean = null;
			this.lastButtonView = null;
		}
	}
	
	/**
	 * Opens the chat screen, passing i_member_id as it is, whereas ViewOpusOnClickListener sends
	 * it as a String under the same extra key.
	 */
	public static class CommunicateEmployeCandidateOnClickListener implements View.OnClickListener {
		private Activity context;
		private MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean;
		
		public CommunicateEmployeCandidateOnClickListener(Activity context, MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean) {
			this.context = context;
			this.orderGrabBean = orderGrabBean;
		}

		public void onClick(View v) {
			Intent intent = new Intent(this.context, SingleChatActivity.class);
			intent.putExtra("serving_opus_works_member_id", this.orderGrabBean.i_member_id);
			context.startActivity(intent);
		}
	}
	
	private static class ViewOpusOnClickListener implements View.OnClickListener {
		private Activity context;
		private MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean;
		
		public ViewOpusOnClickListener(Activity context, MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean) {
			this.context = context;
			this.orderGrabBean = orderGrabBean;
		}

		public void onClick(View v) {
			Intent intent = new Intent(this.context, ServingOpusWorksActivity.class);
			// The member id is converted to a String before it is put in the intent.
			intent.putExtra("serving_opus_works_member_id", String.valueOf(this.orderGrabBean.i_member_id));
			context.startActivity(intent);
		}
	}
	
	/**
	 * Despite its name this is a click listener. A CheckBox toggles itself before onClick runs, so
	 * isChecked already gives the new state.
	 */
	private class EmployeCandidateOnCheckedChangeListener implements View.OnClickListener {
		private MineServingOrderDetailTeamItemBean.OrderServingerBean curOrderGrabBean;
		private CompoundButton curButtonView;
		
		public EmployeCandidateOnCheckedChangeListener(CompoundButton curButtonView, MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean) {
			this.curOrderGrabBean = orderGrabBean;
			this.curButtonView = curButtonView;
		}

		public void onClick(View buttonView) {
			// Example: A is selected and B is clicked. A is unflagged and reported through
			// cancleSelect, then B is flagged and reported through ensureSelect. A's box is
			// unticked and B's box becomes lastButtonView.
			if (((CompoundButton)buttonView).isChecked()) {
				if (lastOrderGrabBean != null) {
					lastOrderGrabBean.isBeSelected = false;
					if (onSelectedChangedListener != null) {
						onSelectedChangedListener.cancleSelect(lastOrderGrabBean);
					}
				}
				curOrderGrabBean.isBeSelected = true;
				lastOrderGrabBean = curOrderGrabBean;
				if (onSelectedChangedListener != null) {
					onSelectedChangedListener.ensureSelect(lastOrderGrabBean);
				}
				if (lastButtonView != null) {
					lastButtonView.setChecked(false);
				}
				lastButtonView = curButtonView;
			} else if (!((CompoundButton)buttonView).isChecked()) {
				curOrderGrabBean.isBeSelected = false;
				if (onSelectedChangedListener != null) {
					onSelectedChangedListener.cancleSelect(this.curOrderGrabBean);
				}
				lastOrderGrabBean = null;
				if (lastButtonView != null) {
					lastButtonView.setChecked(false);
				}
				lastButtonView = null;
			}
		}
	}
	
	/**
	 * Caches a row's subviews and is stored as the row view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private static class OrderGrabViewHolder {
		private CircleImageView ivCandidcaPic;
		private TextView tvCandidcaName;
		private TextView tvCandidateWorkQuarters;
		private TextView tvCandidateWorkYears;
		private TextView tvViewOpusButton;
		private TextView tvCommunicateEmployeCandidate;
		private CheckBox cbEmployeCandidate;
	}

	// ListView的适配器
	private class MainListAdapter extends BaseAdapter {
		// 一个list的数据
		private List<MineServingOrderDetailTeamItemBean.OrderServingerBean> ls_order_servinger;

		/**
		 * Keeps the list passed in by initData, which is the same object held by pageListInfoBean.
		 */
		public MainListAdapter(List<MineServingOrderDetailTeamItemBean.OrderServingerBean> ls_order_servinger) {
			this.ls_order_servinger = ls_order_servinger;
		}

		public int getCount() {
			// A null list shows as an empty list view instead of failing.
			return this.ls_order_servinger != null ? this.ls_order_servinger.size() : 0;
		}

		public MineServingOrderDetailTeamItemBean.OrderServingerBean getItem(int position) {
			return this.ls_order_servinger != null ? this.ls_order_servinger.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			OrderGrabViewHolder viewHolder;
			MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean = getItem(position);
			// A recycled row brings its holder as its tag. Otherwise the row is inflated and its
			// subviews are cached once.
			if (convertView != null) {
				viewHolder = (OrderGrabViewHolder)convertView.getTag();
			} else {
				viewHolder = new OrderGrabViewHolder();
				convertView = MineServingOrderDetailChoseTeamLayoutView.this.inflater.inflate(R.layout.layout_mine_serving_order_detail_candidate_item, null);
				viewHolder.ivCandidcaPic = ((CircleImageView)convertView.findViewById(R.id.iv_activity_mine_serving_order_detail_list_item_candidca_pic));
				viewHolder.tvCandidcaName = ((TextView)convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_list_item_candidca_name));
				viewHolder.tvCandidateWorkQuarters = ((TextView)convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_list_item_candidate_work_quarters));
				viewHolder.tvCandidateWorkYears = ((TextView)convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_list_item_candidate_work_years));
				viewHolder.tvViewOpusButton = ((TextView)convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_list_item_view_opus_button));
				viewHolder.tvCommunicateEmployeCandidate = ((TextView)convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_list_item_communicate_employe_candidate));
				viewHolder.cbEmployeCandidate = ((CheckBox)convertView.findViewById(R.id.cb_activity_mine_serving_order_detail_list_item_employe_candidate));
				convertView.setTag(viewHolder);
			}
			
			// Every field and listener is rebound on each call, because a recycled row still holds
			// the previous candidate's content.
			mImageLoader.displayImage(orderGrabBean.str_member_avatar, viewHolder.ivCandidcaPic, MineServingOrderDetailChoseTeamLayoutView.this.mOptions, MineServingOrderDetailChoseTeamLayoutView.this.mReleaseBitmapUtils);
			
			viewHolder.tvCandidcaName.setText(orderGrabBean.str_member_serving_realname);
			viewHolder.tvCandidateWorkQuarters.setText(orderGrabBean.str_serving_grade_name);
			// The integer is turned into a String first, because setText(int) would treat it as a
			// string resource id.
			viewHolder.tvCandidateWorkYears.setText(String.valueOf(orderGrabBean.i_work_experience));
			ViewOpusOnClickListener viewOpusOnClickListener = new ViewOpusOnClickListener(MineServingOrderDetailChoseTeamLayoutView.this.context, orderGrabBean);
			viewHolder.ivCandidcaPic.setOnClickListener(viewOpusOnClickListener);
			viewHolder.tvViewOpusButton.setOnClickListener(viewOpusOnClickListener);
			viewHolder.tvCommunicateEmployeCandidate.setOnClickListener(new CommunicateEmployeCandidateOnClickListener(MineServingOrderDetailChoseTeamLayoutView.this.context, orderGrabBean));
			// The checkbox is restored from the bean's flag, so a recycled row never shows another
			// candidate's tick.
			if (orderGrabBean.isBeSelected) {
				viewHolder.cbEmployeCandidate.setChecked(true);
			} else {
				viewHolder.cbEmployeCandidate.setChecked(false);
			}
			// A fresh listener ties this box to the candidate now shown in the row.
			viewHolder.cbEmployeCandidate.setOnClickListener(new EmployeCandidateOnCheckedChangeListener(viewHolder.cbEmployeCandidate, orderGrabBean));
			
			return convertView;
		}
	}
	
	public void releaseBitmapCache() {
		// Empties the bitmaps held by the shared release helper that getView passes to
		// displayImage.
		this.mReleaseBitmapUtils.cleanBitmapList();
	}

	public void release() {
	}

	public void updateData() {
	}

	public MineServingOrderDetailTeamItemBean getPageListInfoBean() {
		return this.pageListInfoBean;
	}

	public boolean isInited() {
		return this.isInitedData;
	}

	public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
		this.onSelectedChangedListener = onSelectedChangedListener;
	}

	/**
	 * cancleSelect is called when a candidate is unticked or replaced by another one; ensureSelect
	 * is called when a candidate becomes the selection.
	 */
	public static abstract interface OnSelectedChangedListener {
		public abstract void cancleSelect(MineServingOrderDetailTeamItemBean.OrderServingerBean order);

		public abstract void ensureSelect(MineServingOrderDetailTeamItemBean.OrderServingerBean order);
	}
}
