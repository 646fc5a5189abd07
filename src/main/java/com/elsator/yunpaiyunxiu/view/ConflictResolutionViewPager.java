/*
 * Coordinates touch handling with an enclosing scrolling parent. On touch down it forbids the
 * parent to intercept. Once the finger has moved beyond the touch slop, it keeps a mostly
 * horizontal drag and releases a mostly vertical one. On up or cancel it lets the parent intercept
 * again. Every event is then passed on to the ViewPager unchanged.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 解决滑动冲突的ViewPager：横向拖动时不让父控件（如ScrollView）抢走触摸事件，
 * 纵向拖动时交还给父控件。
 */
public class ConflictResolutionViewPager extends ViewPager {

    private float downX;
    private float downY;
    private int touchSlop;

    public ConflictResolutionViewPager(Context context) {
        super(context);
        init(context);
    }

    public ConflictResolutionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Keep the gesture until its direction is known.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Within the slop the direction is unknown, so the parent stays blocked. Ties go
                // to the pager: dx 30, dy 10 keeps the gesture, while dx 5, dy 20 releases it.
                if (parent != null && (dx > touchSlop || dy > touchSlop)) {
                    // A mostly vertical drag belongs to the parent.
                    parent.requestDisallowInterceptTouchEvent(dx >= dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
