/*
 * Builds a tab bar over a content area. A click on a pop-up tab shows that tab's view over the
 * content behind a dimming mask. A click on a plain tab closes any pop-up, highlights that tab
 * alone and notifies listeners. setDropDownMenu creates the bar, the container and the parallel
 * per-tab lists that later calls index by tab position. openTabIndex alone records which pop-up is
 * shown; openMenu, closeMenu and setTabOpen keep it in step with the mask, the scroll container
 * and the arrows.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下拉菜单：上面一排标签，下面是内容视图；点击带弹出视图的标签时，在内容上方展开该视图。
 * <p>
 * Each tab is described by a map: "type_key" 1 is a plain tab (its "type_value" is ignored) that
 * reports clicks to the OnTabSelectListeners; "type_key" 2 is a tab that opens the View under
 * "type_value". All pop-up views live in one container ({@link #getPopupMenuView()}), so a view in
 * any of them can be found by id. Tab 0 is the "all" tab; any other plain tab is the price tab,
 * whose status this menu advances after each click (NORMAL/DECREASE to INCREASE, INCREASE to
 * DECREASE); a click on tab 0 sets it back to NORMAL.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Values of the "type_key" entry. Any other value, or a missing entry, gives a plain tab.
     */
    private static final int TYPE_PLAIN = 1;// 普通标签
    private static final int TYPE_POPUP = 2;// 带弹出视图的标签

    private static final int COLOR_NORMAL = Color.parseColor("#353535");
    private static final int COLOR_SELECTED = Color.parseColor("#18C2FF");
    private static final int COLOR_DIVIDER = Color.parseColor("#E5E5E5");
    private static final int COLOR_MASK = Color.parseColor("#88000000");

    private LinearLayout tabMenuView;// 标签栏
    private FrameLayout containerView;// 内容视图、遮罩和弹出视图的容器
    private View maskView;// 弹出时内容上的遮罩，点击关闭菜单
    /**
     * Holds popupMenuViews so a pop-up taller than the space below the bar can scroll. It is shown
     * only while a tab is open.
     */
    private ScrollView popupScrollView;
    private FrameLayout popupMenuViews;// 所有弹出视图

    /**
     * tabViews, tabPopupViews and tabArrows are parallel lists indexed by tab position, filled
     * together in the setDropDownMenu loop.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<View> tabPopupViews = new ArrayList<>();// 普通标签为null
    private final List<ArrowDrawable> tabArrows = new ArrayList<>();// 普通标签为null
    /**
     * Kept across calls to setDropDownMenu, which clears the other lists but not this one.
     */
    private final List<OnTabSelectListener> tabSelectListeners = new ArrayList<>();

    private int openTabIndex = -1;// 当前展开的标签，-1表示没有展开
    /**
     * Advanced by plain-tab clicks in onTabClick and reset to NORMAL by setDropDownMenu.
     */
    private PriceEnum curPriceStatus = PriceEnum.NORMAL;

    public DropDownMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * 初始化菜单
     *
     * @param tabTexts    标签文字
     * @param popupDatas  每个标签一个map："type_key"为1（普通标签）或2（"type_value"是弹出视图）
     * @param contentView 标签栏下面的内容视图
     */
    public void setDropDownMenu(List<String> tabTexts, List<HashMap<String, Object>> popupDatas, View contentView) {
        // Tab i takes its text and its map from position i of each list, so the sizes must match.
        if (tabTexts.size() != popupDatas.size()) {
            throw new IllegalArgumentException("tabTexts and popupDatas must have the same size");
        }
        // Everything is rebuilt, so calling this again replaces the old tabs and drops any open
        // pop-up state.
        removeAllViews();
        tabViews.clear();
        tabPopupViews.clear();
        tabArrows.clear();
        openTabIndex = -1;
        curPriceStatus = PriceEnum.NORMAL;
        Context context = getContext();

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(44)));
        View underline = new View(context);
        underline.setBackgroundColor(COLOR_DIVIDER);
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the height left under the 44dp bar
        // and the 1px line.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (contentView != null) {
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so it is removed first.
            detach(contentView);
            containerView.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Children are added in the order content, mask, pop-up. A FrameLayout draws later
        // children on top, so the pop-up sits over the mask and the mask covers the content.
        maskView = new View(context);
        maskView.setBackgroundColor(COLOR_MASK);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupScrollView = new ScrollView(context);
        popupScrollView.setVisibility(GONE);
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupScrollView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containerView.addView(popupScrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < tabTexts.size(); i++) {
            HashMap<String, Object> data = popupDatas.get(i);
            Object type = data.get("type_key");
            Object value = data.get("type_value");
            View popupView = null;
            // Only a boxed Integer equal to 2 with a View value makes a pop-up tab. A Long 2, or a
            // missing view, gives a plain tab.
            if (type instanceof Integer && (Integer) type == TYPE_POPUP && value instanceof View) {
                popupView = (View) value;
                detach(popupView);
                popupView.setVisibility(GONE);
                // Every pop-up shares popupMenuViews and starts GONE; setTabOpen makes only the
                // open one visible.
                popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A null entry is still added so indexes stay aligned with tabViews.
            tabPopupViews.add(popupView);
            addTab(tabTexts.get(i), i, popupView != null);
            // Dividers go only between tabs, so three tabs get two. Tab i is then child 2i of the
            // bar, which is why tabs are looked up through tabViews.
            if (i < tabTexts.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(COLOR_DIVIDER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
                params.topMargin = dp2px(12);
                params.bottomMargin = dp2px(12);
                tabMenuView.addView(divider, params);
            }
        }
        // At first the list shows everything, so the "all" tab is highlighted.
        setTabSelected(0);
    }

    private void addTab(String text, final int index, boolean hasPopup) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The first matching state set wins: selected or activated shows the selected colour, and
        // the empty set matches everything else.
        tab.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_activated}, {}},
                new int[]{COLOR_SELECTED, COLOR_SELECTED, COLOR_NORMAL}));
        tab.setText(text);
        ArrowDrawable arrow = null;
        if (hasPopup) {
            arrow = new ArrowDrawable(dp2px(8), dp2px(5));
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            tab.setCompoundDrawablePadding(dp2px(4));
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(index);
            }
        });
        tabMenuView.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabViews.add(tab);
        tabArrows.add(arrow);
    }

    private void onTabClick(int index) {
        // A pop-up tab toggles. Clicking the open tab closes it; clicking another tab switches to
        // it without touching the selected highlight.
        if (tabPopupViews.get(index) != null) {
            if (openTabIndex == index) {
                closeMenu();
            } else {
                openMenu(index);
            }
            return;
        }
        closeMenu();
        // Plain clicks clear the selected state of every other tab, pop-up tabs included.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        // Listeners read the status as it was before this click.
        for (OnTabSelectListener listener : new ArrayList<>(tabSelectListeners)) {
            // Iteration is over a copy, so a listener may add listeners from inside this call.
            listener.onTabSelecteChanged(index);
        }
        // Example: from NORMAL, clicking tab 2 gives INCREASE, then DECREASE, then INCREASE again;
        // clicking tab 0 returns to NORMAL.
        if (index == 0) {
            curPriceStatus = PriceEnum.NORMAL;
        } else {
            curPriceStatus = curPriceStatus == PriceEnum.INCREASE ? PriceEnum.DECREASE : PriceEnum.INCREASE;
        }
    }

    private void openMenu(int index) {
        // The previous tab is closed first because all pop-ups share one container and only one
        // may be visible.
        if (openTabIndex != -1) {
            setTabOpen(openTabIndex, false);
        }
        openTabIndex = index;
        setTabOpen(index, true);
        popupScrollView.scrollTo(0, 0);
        popupScrollView.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    private void setTabOpen(int index, boolean open) {
        // Activated, not selected, marks an open tab, so closing it restores whatever selected
        // highlight it had.
        tabViews.get(index).setActivated(open);
        View popupView = tabPopupViews.get(index);
        if (popupView != null) {
            popupView.setVisibility(open ? VISIBLE : GONE);
        }
        ArrowDrawable arrow = tabArrows.get(index);
        if (arrow != null) {
            arrow.setUp(open);
        }
    }

    /**
     * 关闭弹出菜单（没有展开时不做任何事）
     */
    public void closeMenu() {
        // Returns early, so the mask and plain-tab clicks can call it whether or not anything is
        // open.
        if (openTabIndex == -1) {
            return;
        }
        setTabOpen(openTabIndex, false);
        openTabIndex = -1;
        popupScrollView.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    /**
     * 弹出菜单是否展开
     */
    public boolean isShowing() {
        return openTabIndex != -1;
    }

    /**
     * 包含所有弹出视图的容器，可以用findViewById查找任意弹出视图中的控件
     */
    public View getPopupMenuView() {
        // Returns the inner FrameLayout, not the ScrollView around it; this is null before
        // setDropDownMenu has run.
        return popupMenuViews;
    }

    public void addTabSelectListener(OnTabSelectListener listener) {
        // A null listener and one already added are ignored, so each listener is called once per
        // click.
        if (listener != null && !tabSelectListeners.contains(listener)) {
            tabSelectListeners.add(listener);
        }
    }

    public void setTabText(int index, String text) {
        if (index >= 0 && index < tabViews.size()) {
            tabViews.get(index).setText(text);
        }
    }

    /**
     * 高亮标签（只改变显示）
     */
    public void setTabSelected(int index) {
        // Unlike a tab click, this neither clears other tabs, nor notifies listeners, nor changes
        // the price status.
        if (index >= 0 && index < tabViews.size()) {
            tabViews.get(index).setSelected(true);
        }
    }

    /**
     * 取消标签高亮（只改变显示）
     */
    public void setTabUnSelected(int... indexes) {
        for (int index : indexes) {
            if (index >= 0 && index < tabViews.size()) {
                tabViews.get(index).setSelected(false);
            }
        }
    }

    public PriceEnum getCurPriceStatus() {
        return curPriceStatus;
    }

    public void setPriceStatus(PriceEnum priceStatus) {
        // The next click on a non-zero plain tab advances from this value; for example, setting
        // INCREASE makes that click give DECREASE.
        this.curPriceStatus = priceStatus;
    }

    private static void detach(View view) {
        // Only a ViewGroup parent can drop the view; a view with no parent is left as it is.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // which gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 价格排序状态：未排序、递增、递减
     */
    public enum PriceEnum {
        NORMAL, INCREASE, DECREASE
    }

    /**
     * 普通标签（没有弹出视图的标签）点击监听
     */
    public interface OnTabSelectListener {
        void onTabSelecteChanged(int index);
    }

    /**
     * 标签右边的小三角：关闭时向下，展开时向上并高亮。
     */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int width;
        private final int height;
        private boolean up;

        ArrowDrawable(int width, int height) {
            this.width = width;
            this.height = height;
            paint.setColor(COLOR_NORMAL);
        }

        void setUp(boolean up) {
            this.up = up;
            paint.setColor(up ? COLOR_SELECTED : COLOR_NORMAL);
            // invalidateSelf asks the host TextView to redraw, so the new direction and colour
            // appear at once.
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left;
            float t = getBounds().top;
            float r = getBounds().right;
            float b = getBounds().bottom;
            // The path is reset on every draw. Pointing down, it is the top edge plus an apex at
            // bottom centre; pointing up, the bottom edge plus an apex at top centre.
            path.reset();
            if (up) {
                path.moveTo(l, b);
                path.lineTo(r, b);
                path.lineTo((l + r) / 2f, t);
            } else {
                path.moveTo(l, t);
                path.lineTo(r, t);
                path.lineTo((l + r) / 2f, b);
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because only the triangle is painted and the rest of the bounds stays
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
