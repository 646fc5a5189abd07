/*
 * Pager view whose measured height can be fixed from code: setTagHeight stores a value and
 * requests layout, and onMeasure then swaps in that height.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.foamtrace.photopicker.widget.ParallaxViewPager;

public class CloudScrollViewPager extends ParallaxViewPager {

	private int tagHeight;

	public CloudScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloudScrollViewPager(Context context) {
		super(context);
	}

	public void setTagHeight(int tagHeight) {
		this.tagHeight = tagHeight;

		// Remeasure now; otherwise the new height waits for some other layout pass.
		requestLayout();
	}

	// tagHeight大于0时，高度固定为tagHeight
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (tagHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.tagHeight,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
