/*
 * A View that paints a set of Graphic objects over a camera preview, drawing each member of
 * graphics on every onDraw while holding lock. Before drawing it recomputes scaleX and scaleY as
 * canvas size over image size. That step is skipped while either image dimension is zero, so the
 * ratios never divide by zero.
 */
package com.selvelor.android.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A generic view for displaying graphics on camera preview.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards graphics and the scale fields while a frame is drawn.
     */
    private final Object lock = new Object();
    private Set<T> graphics;
    private int imageWidth;
    private int imageHeight;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    /**
     * Indication of revision.
     */
    private int revision = 0;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        graphics = new HashSet<T>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            if ((imageWidth != 0) && (imageHeight != 0)) {
                scaleX = (float) canvas.getWidth() / (float) imageWidth;
                scaleY = (float) canvas.getHeight() / (float) imageHeight;
            }

            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    public static abstract class Graphic {
        public abstract void draw(Canvas canvas);
    }
}
