/*
 * Adds an optional tag to the ratio-sized image: a rounded filled box with centred text in the
 * top-left corner, inside the padding. init builds the paints and the tag text once per
 * constructor. setTagEnable switches the tag and asks for a redraw. onDraw paints the tag over the
 * picture the parent has already drawn.
 */
package com.elsator.yunpaiyunxiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elsator.yunpaiyunxiu.R;

/**
 * 可在左上角显示"活动"标签的ScaleImageView（活动套餐的图片用）。
 */
public class TagScaleImageView extends ScaleImageView {

    private boolean tagEnable;
    private Paint bgPaint;
    private Paint textPaint;
    private String tagText;
    private final RectF tagRect = new RectF();

    public TagScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public TagScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor, so the paints and text exist before the first onDraw.
     */
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        tagText = context.getString(R.string.view_tag_scale_image_view_tag);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#FF5A5F"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // 12 dp turned into pixels: on a density-2 screen the tag text is 24 px.
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置是否显示"活动"标签
     */
    public void setTagEnable(boolean tagEnable) {
        // Redraws only when the value actually changes.
        if (this.tagEnable != tagEnable) {
            this.tagEnable = tagEnable;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the picture first, so the tag lands on top of it.
        super.onDraw(canvas);
        if (!tagEnable) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float padH = 6 * density;
        float padV = 3 * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The box is the text width plus 6 dp on each side, and the font's ascent-to-descent span
        // plus 3 dp above and below. At density 2, a 48 px wide text gives a box 72 px wide.
        tagRect.set(left, top, left + textPaint.measureText(tagText) + 2 * padH, top + textHeight + 2 * padV);
        canvas.drawRoundRect(tagRect, 2 * density, 2 * density, bgPaint);
        // Ascent is negative, so subtracting it puts the baseline far enough down that the text's
        // top edge sits padV inside the box.
        canvas.drawText(tagText, tagRect.centerX(), tagRect.top + padV - fm.ascent, textPaint);
    }
}
