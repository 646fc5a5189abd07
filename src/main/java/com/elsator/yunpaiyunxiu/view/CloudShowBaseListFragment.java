/*
 * Base fragment for list pages. onCreateView inflates a shared layout and places the subclass's
 * initView result inside its content FrameLayout. onActivityCreated later fills the image-loader
 * fields from ImageLoaderCompat and then calls initData. Subclasses supply the views and the data
 * loading, and updateData and release do nothing here.
 */
package com.elsator.yunpaiyunxiu.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.childpager.ChildPageBase;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

public abstract class CloudShowBaseListFragment extends Fragment implements ChildPageBase
{

	protected boolean isInitedData = false;
	protected BaseActivity context;
	protected DisplayImageOptions headIconOption;
	protected ImageLoader mImageLoader;
	protected LayoutInflater inflater;
	protected ReleaseBitmapUtils mReleaseBitmapUtils;
	protected View rootView;
	protected FrameLayout fmContentPart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		initBaseView();
		return rootView;
	}
	
	private void initBaseView(){
		rootView = inflater
				.inflate(R.layout.layout_activity_mine_serving_order_list_main_page,
						null);
		fmContentPart = (FrameLayout) rootView
				.findViewById(R.id.fm_activity_mine_serving_order_list_main_content);
		// initView runs before onActivityCreated, so context and the image-loader fields are still
		// null at this point; a null return leaves the content frame empty.
		View initedView = initView();
		if (initedView != null) {
			fmContentPart.addView(initedView);
		}
	}

	public abstract View initView();
	
	public abstract void initData();
	
	public abstract View getSlidableView();
	
	@Override
	public void updateData() {
	}
	
	@Override
	public void release() {
	}
	
	/**
	 * Requires onActivityCreated to have run, since mReleaseBitmapUtils is assigned there.
	 */
	public void releaseBitmapCache() {
		mReleaseBitmapUtils.cleanBitmapList();
	}
	
	/**
	 * isInitedData starts false and this class never sets it, so subclasses decide when it turns
	 * true.
	 */
	public boolean isInited(){
		return isInitedData;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = (BaseActivity) getActivity();
		mImageLoader = ImageLoaderCompat.getInstance(context);
		headIconOption = ImageLoaderCompat.getHeadIconOption();
		mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
		// initData is called last so it can use context, mImageLoader and the other fields set
		// just above.
		initData();
	}
}
