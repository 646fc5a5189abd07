/*
 * Serves as a base for order-list pages. The constructor inflates the shared page layout, calls
 * the subclass's initView and adds the view it returns to the content frame. Because initView runs
 * inside the base constructor, subclass field initializers have not run yet at that point. Here
 * initData only marks the page as initialised.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.bean.download.MineServingActivityServingOrderState;
import com.elsator.yunpaiyunxiu.bean.submit.MineServingActivityServingRequestItemBean;

public abstract class MineServingOrderListBasePageView implements ChildPageBase {
	protected Activity context;
	protected View rootView;
	protected LayoutInflater inflater;
	protected MineServingActivityServingRequestItemBean requestItemBean;
	protected MineServingActivityServingOrderState orderState;
	protected boolean isInitedData;
	protected FrameLayout fmContentPart;

	public MineServingOrderListBasePageView(Activity context, MineServingActivityServingOrderState orderState) {
		this.isInitedData = false;
		this.context = context;
		this.orderState = orderState;
		this.inflater = context.getLayoutInflater();
		initBaseView();
	}

	private void initBaseView() {
		this.rootView = this.inflater.inflate(R.layout.layout_activity_mine_serving_order_list_main_page, null);
		this.fmContentPart = ((FrameLayout)this.rootView.findViewById(R.id.fm_activity_mine_serving_order_list_main_content));
		View view = initView();
		// If initView returns null, the content frame is left empty.
		if (view != null)
			this.fmContentPart.addView(view);
	}

	public abstract View initView();

	public void initData() {
		// isInited reports true only once this method has run, so an override that skips super
		// leaves the page looking uninitialised.
		this.isInitedData = true;
	}

	public void updateData() {
	}

	public void release() {
	}

	public View getRootView() {
		return this.rootView;
	}

	public MineServingActivityServingOrderState getOrderState() {
		return this.orderState;
	}

	/**
	 * Returns null until setRequestItemBean is called, since nothing else assigns the field.
	 */
	public MineServingActivityServingRequestItemBean getRequestItemBean() {
		return this.requestItemBean;
	}

	public void setRequestItemBean(MineServingActivityServingRequestItemBean requestItemBean) {
		this.requestItemBean = requestItemBean;
	}

	public boolean onBack() {
		return true;
	}

	public boolean isInited() {
		return this.isInitedData;
	}
}
