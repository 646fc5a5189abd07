/*
 * Sizes an ImageView so its height follows the picture's aspect ratio at the width the parent
 * grants. onMeasure is the only override, and each case it cannot scale is handed to ImageView's
 * own measuring.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比显示的ImageView：宽度由父控件决定，高度 = 宽度 × 图片高 / 图片宽。
 * An exact height from the layout is kept; without a picture it measures like an ImageView.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Falls back when there is no picture, no width limit to scale from, or a height the
        // layout fixes. It also falls back for a drawable with no intrinsic size, which reports
        // -1.
        if (drawable == null || widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // Scales the content width, not the padded width. A 1080 px spec with 20 px side padding
        // and an 800×600 picture gives 1040 × 600 / 800 = 780, plus the top and bottom padding.
        // The long product keeps large sizes from overflowing int.
        int height = (int) ((long) contentWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth())
                + getPaddingTop() + getPaddingBottom();
        // An AT_MOST height caps the result, so the view may end up shorter than the ratio asks.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}
