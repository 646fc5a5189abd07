package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随当前页面内容变化的ViewPager（可放在ScrollView里）。
 * When the height is not fixed by the parent, the pager takes the full height of the page at the
 * current item; before the first layout it takes the tallest page.
 */
public class ModifiedHeightViewPager extends ViewPager {

    public ModifiedHeightViewPager(Context context) {
        super(context);
        init();
    }

    public ModifiedHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The new page may have another height.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            int tallest = 0;
            int current = -1;
            int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int currentLeft = getPaddingLeft() + getCurrentItem() * (pageWidth + getPageMargin());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec)
                        - getPaddingLeft() - getPaddingRight()), MeasureSpec.getMode(widthMeasureSpec));
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                tallest = Math.max(tallest, h);
                // After a layout, the page of the current item sits at its own offset.
                if (pageWidth > 0 && child.getLeft() == currentLeft) {
                    current = h;
                }
            }
            int height = (current >= 0 ? current : tallest) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
