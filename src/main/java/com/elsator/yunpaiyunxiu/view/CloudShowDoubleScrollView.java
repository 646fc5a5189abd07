package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.elsator.yunpaiyunxiu.utils.CloudShowViewUtil;

/**
 * 头部可滑出、内部列表可滑动的双层ScrollView（云秀场、认证页面）。
 * The outer view scrolls until the title view is out of sight; after that drags go to the inner
 * scrollable view (the current page's list). A downward drag scrolls the outer view back only
 * once the inner view is at its top. The decision is made per gesture: once this view has taken a
 * drag, it keeps it until the finger is lifted.
 */
public class CloudShowDoubleScrollView extends ScrollView {

    private View titleView;// 头部悬停控件
    // 悬停布局下面的布局. Its callers size it (through CloudScrollViewPager.setTagHeight) so that it
    // fills this view once the title is scrolled out.
    private View contentView;
    private View innerScrollableView;// 内部可滑动的控件
    private float lastY;

    public CloudShowDoubleScrollView(Context context) {
        super(context);
    }

    public CloudShowDoubleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudShowDoubleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置头部悬停控件
     */
    public void setupTitleView(View titleView) {
        this.titleView = titleView;
    }

    /**
     * 设置悬停布局下面的布局
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 设置内部可滑动的控件（当前页面的列表）
     */
    public void setContentInnerScrollableView(View innerScrollableView) {
        this.innerScrollableView = innerScrollableView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Lets ScrollView record the start of the gesture (and stop a running fling).
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                boolean outerFirst;
                if (dy < 0) {
                    // Finger moving up: the outer view takes it while the title is still visible.
                    outerFirst = getScrollY() < getOuterScrollLimit();
                } else if (dy > 0) {
                    // Finger moving down: the outer view takes it once the inner view is at its top.
                    outerFirst = getScrollY() > 0
                            && (innerScrollableView == null || CloudShowViewUtil.isScrollToTop(innerScrollableView));
                } else {
                    outerFirst = false;
                }
                return outerFirst && super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * How far the outer view scrolls before the inner view takes over: the title view's height,
     * but never more than the content allows.
     */
    private int getOuterScrollLimit() {
        if (getChildCount() == 0) {
            return 0;
        }
        int range = Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        if (titleView != null && titleView.getHeight() > 0) {
            return Math.min(range, titleView.getHeight());
        }
        return range;
    }
}
