/*
 * Adds pull-to-refresh and load-more rows to a ListView. init builds a fixed header row, whose
 * visible height follows the finger, and a footer row that is shown or hidden. onTouchEvent moves
 * refreshState through pull, release and refreshing, and the refresh then lasts until the caller
 * calls refreshComplete. Load-more starts from the footer tap or from onScrollStateChanged, and
 * isGettingMore blocks repeats until the caller calls getMoreComplete. The footer follows the
 * caller's adapter through a registered observer.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * <p>
 * The list always has exactly one header row (the refresh header) at position 0, so item click
 * positions are one ahead of the adapter's positions. Header and footer rows are not selectable.
 * Pull-to-refresh works only while an OnRefreshListener is set. "Get more" fires when a drag
 * upwards ends at the bottom of the list, or when the footer is tapped; the footer shows only
 * while an OnGetMoreListener is set and the adapter has rows.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * During a drag, DONE goes to PULL and then to RELEASE, and back again; lifting the finger in
     * RELEASE goes to REFRESHING, which only refreshComplete ends. performRefresh jumps straight
     * to REFRESHING.
     */
    private static final int STATE_DONE = 0;// 正常状态
    private static final int STATE_PULL = 1;// 下拉中，未到刷新高度
    private static final int STATE_RELEASE = 2;// 下拉超过刷新高度，松开即刷新
    private static final int STATE_REFRESHING = 3;// 正在刷新

    // The header grows by half the finger's travel.
    private static final float PULL_RATIO = 2f;

    private HeaderLayout headerView;
    private ProgressBar pbHeader;
    private TextView tvHeader;
    /**
     * Set to 50dp in init; it is both the pull distance that arms a refresh and the height the
     * header keeps while refreshing.
     */
    private int refreshHeight;// 头部刷新时的高度

    /**
     * footerView stays in the list as a row, and only footerContent is hidden inside it, so the
     * list's row count never changes.
     */
    private LinearLayout footerView;
    private LinearLayout footerContent;
    private ProgressBar pbFooter;
    private TextView tvFooter;

    private int refreshState = STATE_DONE;
    /**
     * Set by startGetMore and cleared by getMoreComplete; while set, canGetMore refuses.
     */
    private boolean isGettingMore;

    /**
     * Previous touch y, used to work out each move's delta.
     */
    private float lastY;
    private float pullStartY = -1;// 开始下拉时的y坐标，-1表示没有在下拉
    /**
     * A move with zero delta keeps the previous direction.
     */
    private boolean movedUp;// 最后一次拖动是否是向上

    private OnRefreshListener onRefreshListener;
    private OnGetMoreListener onGetMoreListener;
    private OnScrollListener outerScrollListener;

    /**
     * The caller's own adapter. ListView wraps it together with the header and footer, so counting
     * rows through this one leaves those two out.
     */
    private ListAdapter dataAdapter;
    /**
     * Keeps the footer in line with the row count, for example showing it as soon as the adapter
     * goes from 0 to 1 row.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onInvalidated() {
            updateFooter();
        }
    };

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = dp2px(50);

        headerView = new HeaderLayout(context);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        pbHeader = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tvHeader = createStateText(context);
        headerView.addView(pbHeader);
        headerView.addView(tvHeader);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Not selectable, and always at position 0.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setMinimumHeight(dp2px(44));
        pbFooter = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        tvFooter = createStateText(context);
        footerContent.addView(pbFooter);
        footerContent.addView(tvFooter);
        // A tap starts load-more under the same conditions as scrolling to the bottom.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGetMore()) {
                    startGetMore();
                }
            }
        });
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);

        // Going through super avoids the override below, which would store this as null and never
        // hook up the list's own scroll events.
        super.setOnScrollListener(this);
        updateHeader();
        updateFooter();
    }

    private TextView createStateText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp2px(8);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 44dp at density
     * 1.5 is 66 + 0.5, which gives 66.
     */
    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Shows or hides the footer at once, according to the current rows.
     */
    public void setOnGetMoreListener(OnGetMoreListener onGetMoreListener) {
        this.onGetMoreListener = onGetMoreListener;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // This list listens to its own scrolling; another listener is called along with it.
        this.outerScrollListener = l == this ? null : l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (footerContent == null) {
            // Called from the ListView constructor (android:entries) before this view is set up.
            super.setAdapter(adapter);
            return;
        }
        // Stops the old adapter's changes from toggling this footer.
        if (dataAdapter != null) {
            dataAdapter.unregisterDataSetObserver(dataObserver);
        }
        dataAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        updateFooter();
    }

    /**
     * 代码触发刷新：显示刷新状态并回调onRefresh（没有监听器时只显示状态，直到refreshComplete）。
     */
    public void performRefresh() {
        // Drops any pull in progress; setSelection(0) scrolls to the header so the refreshing
        // state is in view.
        pullStartY = -1;
        setSelection(0);
        startRefresh();
    }

    /**
     * 刷新完成，收起头部。没有在刷新时调用也没有影响。
     */
    public void refreshComplete() {
        if (refreshState != STATE_DONE) {
            refreshState = STATE_DONE;
            // Collapsing the header triggers a relayout through HeaderLayout.
            headerView.setVisibleHeight(0);
            updateHeader();
        }
    }

    /**
     * 加载更多完成。没有在加载时调用也没有影响。
     */
    public void getMoreComplete() {
        if (isGettingMore) {
            isGettingMore = false;
            updateFooter();
        }
    }

    /**
     * The header is held at refreshHeight however far it was pulled. The listener runs last, so an
     * onRefresh that calls refreshComplete right away leaves the header collapsed.
     */
    private void startRefresh() {
        refreshState = STATE_REFRESHING;
        headerView.setVisibleHeight(refreshHeight);
        updateHeader();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Load-more needs a listener, no load already running, no refresh running, and at least one
     * data row.
     */
    private boolean canGetMore() {
        return onGetMoreListener != null && !isGettingMore && refreshState != STATE_REFRESHING
                && getDataCount() > 0;
    }

    /**
     * Assumes a non-null listener; both callers check canGetMore first.
     */
    private void startGetMore() {
        isGettingMore = true;
        updateFooter();
        onGetMoreListener.onGetMore();
    }

    private int getDataCount() {
        return dataAdapter == null ? 0 : dataAdapter.getCount();
    }

    /**
     * True when the header row is first and its top is not above the list padding; an empty list
     * counts as at the top.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullStartY = -1;
                movedUp = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                if (dy < 0) {
                    movedUp = true;
                } else if (dy > 0) {
                    movedUp = false;
                }
                if (onRefreshListener != null && refreshState != STATE_REFRESHING) {
                    // A pull starts on the first downward move made at the top; taking y - dy as
                    // the start means this move's distance already counts.
                    if (pullStartY < 0 && dy > 0 && isAtTop()) {
                        pullStartY = y - dy;
                    }
                    if (pullStartY >= 0) {
                        // Example: finger 150px below the start gives height 75, and with
                        // refreshHeight 75 (50dp at density 1.5) the state becomes RELEASE.
                        int height = (int) ((y - pullStartY) / PULL_RATIO);
                        if (height > 0) {
                            headerView.setVisibleHeight(height);
                            refreshState = height >= refreshHeight ? STATE_RELEASE : STATE_PULL;
                            updateHeader();
                            // setSelection(0) keeps the header pinned, and returning without
                            // calling super stops the list from scrolling with the finger.
                            setSelection(0);
                            return true;
                        }
                        // Pushed back above the start: the list scrolls normally again.
                        pullStartY = -1;
                        refreshState = STATE_DONE;
                        headerView.setVisibleHeight(0);
                        updateHeader();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullStartY >= 0) {
                    pullStartY = -1;
                    // Only a real ACTION_UP starts a refresh; a cancel in RELEASE collapses the
                    // header instead.
                    if (refreshState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else if (refreshState != STATE_REFRESHING) {
                        refreshState = STATE_DONE;
                        headerView.setVisibleHeight(0);
                        updateHeader();
                    }
                    // The list gets a cancel, so the pull never counts as a tap on a row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    // The copied event belongs to this method and is returned to the pool.
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Starts only when scrolling comes to rest after a gesture whose last move was upward.
        // getCount includes the header and footer, so the last index is the footer row: with 10
        // data rows getCount is 12, and position 11 must be visible.
        if (scrollState == SCROLL_STATE_IDLE && movedUp && canGetMore()
                && getLastVisiblePosition() >= getCount() - 1) {
            startGetMore();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Only the text and spinner change here, while the height is set by the callers; DONE shows
     * the pull text because the header is then collapsed.
     */
    private void updateHeader() {
        switch (refreshState) {
            case STATE_PULL:
                pbHeader.setVisibility(View.GONE);
                tvHeader.setText(R.string.view_pull_list_view_pull_to_refresh);
                break;
            case STATE_RELEASE:
                pbHeader.setVisibility(View.GONE);
                tvHeader.setText(R.string.view_pull_list_view_release_to_refresh);
                break;
            case STATE_REFRESHING:
                pbHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(R.string.view_pull_list_view_refreshing);
                break;
            default:
                pbHeader.setVisibility(View.GONE);
                tvHeader.setText(R.string.view_pull_list_view_pull_to_refresh);
                break;
        }
    }

    private void updateFooter() {
        // Visibility depends on a listener and data rows, and isGettingMore picks the spinner and
        // text.
        boolean show = onGetMoreListener != null && getDataCount() > 0;
        footerContent.setVisibility(show ? View.VISIBLE : View.GONE);
        pbFooter.setVisibility(isGettingMore ? View.VISIBLE : View.GONE);
        tvFooter.setText(isGettingMore ? R.string.view_pull_list_view_getting_more
                : R.string.view_pull_list_view_get_more);
    }

    /**
     * 刷新头部：只显示visibleHeight那么高，内容在可见部分居中，超出的部分被裁掉。
     */
    private static class HeaderLayout extends LinearLayout {
        /**
         * Starts at 0, so the header is hidden until pulled.
         */
        private int visibleHeight;

        HeaderLayout(Context context) {
            super(context);
        }

        /**
         * Negative heights clamp to 0, and a relayout is asked for only when the value changes.
         */
        void setVisibleHeight(int height) {
            height = Math.max(0, height);
            if (height != visibleHeight) {
                visibleHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring with an unbounded height sizes the children at their natural height, and
            // the row then reports only visibleHeight.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), visibleHeight);
        }
    }

    /**
     * 下拉刷新监听
     */
    public interface OnRefreshListener {
        /**
         * Called from a release past the threshold or from performRefresh; refreshComplete must
         * follow, or the header stays open.
         */
        void onRefresh();
    }

    /**
     * 加载更多监听
     */
    public interface OnGetMoreListener {
        /**
         * getMoreComplete must follow, or every later load-more is refused.
         */
        void onGetMore();
    }
}
