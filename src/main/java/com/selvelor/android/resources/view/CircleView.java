/*
 * Draws a filled anti-aliased circle centred in the view, with its colour set through setColor.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Simple Circle view.
 */
public class CircleView extends View {

    private Paint paint;
    private int color;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width only, so the whole circle fits when the view is at least as
        // tall as it is wide.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public int getColor() {
        // Returns the last colour passed to setColor, or 0 if it was never called.
        return this.color;
    }
}
