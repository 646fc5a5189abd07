/*
 * Passes each scroll change to an optional listener, together with whether the bottom of the
 * single content child is in view.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可以监听滑动到底部的ScrollView。
 */
public class ModifiedScrollView extends ScrollView {

    /**
     * While null, scroll changes are not reported.
     */
    private OnScrollToBottomListener onScrollToBottomListener;

    public ModifiedScrollView(Context context) {
        super(context);
    }

    public ModifiedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifiedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reported on every scroll change; isBottom is true once the last pixel of the content
        // is in view.
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            // t is the scroll offset, so this is the content y at the bottom of the viewport.
            // Example: t 500, height 800, no padding, child 1300 tall gives 1300 >= 1300, which is
            // true.
            int visibleBottom = t + getHeight() - getPaddingTop() - getPaddingBottom();
            onScrollToBottomListener.onScrollBottomListener(visibleBottom >= child.getHeight());
        }
    }

    /**
     * 滑动到底部的监听
     */
    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
