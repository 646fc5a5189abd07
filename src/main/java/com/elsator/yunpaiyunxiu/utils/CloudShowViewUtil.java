/*
 * Helpers for scroll position and view lookup: one tells whether a list or scroll view sits at its
 * top, one moves a ScrollView or ListView back there, and one searches a view tree for a view of
 * an exact class.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

public class CloudShowViewUtil {
    public static boolean isScrollToTop(View view) {
        // 其他类型的view默认视为已在顶部
        boolean isScrollToTop = true;
        // listView、recyclerView与scrollView判断是否滑动到顶部
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            // Counts as at the top whenever the first row is visible, even if that row is partly
            // scrolled off.
            int svScrollY = listView.getFirstVisiblePosition();
            if (svScrollY != 0) {
                isScrollToTop = false;
            }
        } else if (view instanceof RecyclerView) {
            // canScrollVertically(-1) is true while content can still move up, so true means not
            // at the top.
            if (((RecyclerView) view).canScrollVertically(-1)) {
                isScrollToTop = false;
            }
        } else if (view instanceof ScrollView) {
            ScrollView sv = (ScrollView) view;
            int svScrollY = sv.getScrollY();
            if (svScrollY != (int) 0) {
                isScrollToTop = false;
            }
        }
        return isScrollToTop;
    }

    /**
     * Views other than ScrollView and ListView are left unchanged.
     */
    public static void scrollToTop(View view) {
        // listView与scrollView滑动到顶部
        if (view instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) view;
            // Posted so the scroll runs from the view's message queue after pending work such as
            // layout.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (view instanceof ListView) {
            ((ListView)view).setSelection(0);
        }
    }

    public static <T> T findView(View view, Class<T> clz) {
        // Matches the exact runtime class, so a subclass of clz is skipped; the search goes
        // depth-first through children in index order and returns the first match or null.
        if (view.getClass() == clz) {
            return (T)view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                T resultView = findView(childView, clz);
                if (resultView != null) {
                    return resultView;
                }
            }
        }
        return null;
    }
}
