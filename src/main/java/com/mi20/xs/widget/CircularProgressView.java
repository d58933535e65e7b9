/*
 * Draws a round progress indicator: a faint full ring, a white arc over it that grows clockwise
 * from the top in proportion to a value from 0 to 100, and that value as a percentage centred
 * inside. setProgress clamps the value and asks for a redraw. onDraw works out the geometry again
 * from the current size and padding on every pass, so no size callback is needed.
 */
package com.mi20.xs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：半透明底环上画白色进度弧，中间显示百分比（视频下载进度）
 */
public class CircularProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are given in dp and scaled by density, so a width of 3
        // becomes 9 px on a density-3 screen.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param progress 0~100，超出范围的取边界值
     */
    public void setProgress(int progress) {
        // Clamping keeps the arc from going past a full circle or running backwards: 150 becomes
        // 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on their path, so the oval is inset by half the stroke width;
        // without this, half the ring would be clipped at the view edges.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, ringPaint);
        // A start angle of -90 is twelve o'clock. The sweep is proportional: progress 25 gives
        // 360f * 25 / 100 = 90 degrees, a quarter turn clockwise. The float literal comes first,
        // so the division is not truncated to an integer.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        // Ascent is negative and descent is positive, so subtracting half their sum from the
        // centre moves the baseline down far enough to centre the glyphs vertically.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", oval.centerX(), baseline, textPaint);
    }
}
