/*
 * Makes a GridView measure itself to the height of all its rows, so that a scrolling parent, not
 * the grid, does the scrolling.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部条目的GridView，用于嵌套在ScrollView中：它自己不滚动，高度是所有行的总高度。
 */
public class ModifiedGridView extends GridView {

    public ModifiedGridView(Context context) {
        super(context);
    }

    public ModifiedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifiedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so this is the largest size that fits;
        // under AT_MOST the grid adds up every row's height within that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
