/*
 * Custom view that holds min, max and progress and draws a single stroked arc for them. Each
 * setter stores its value and calls invalidate, so the next onDraw picks it up.
 * setProgressWithAnimation animates from the current progress to the target over one second by
 * calling setProgress on every frame.
 */
package com.priveria.clock.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, drawn clockwise from the top, covers the share of progress between min and
 * max.
 */
public class CircularProgressBar extends View {
    public int min = 0;
    public int max = 100;
    public float progress = 0;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10f);
        paint.setColor(Color.GRAY);
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // progress is a float, so the division keeps fractions, and the result is clamped to 0..1.
        // For example, min 0, max 100 and progress 25 give 0.25, which is a 90 degree arc. When
        // max is not above min, the ring is drawn full.
        float share = max > min ? Math.max(0, Math.min(1, (progress - min) / (max - min))) : 1;
        canvas.drawArc(bounds, -90, 360 * share, false, paint);
    }
}
