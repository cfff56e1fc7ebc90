/*
 * Draws a short fade-out of colored highlight rectangles cut from a bitmap, then drops the bitmap.
 * Each onDraw maps the time elapsed since startTime onto 0..1 over durationMs. It tints each
 * highlight's region of image with that highlight's color, lowers the alpha as time grows, and
 * calls invalidate() to keep redrawing. Once the fade ends it recycles the bitmap and nulls it, so
 * later draws do nothing.
 */
package com.selvelor.android.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ScanPreviewView extends View {
    /**
     * Bounds are fractions of the image and view size, from 0 to 1, not pixels.
     */
    public static class Highlight {
        public int color;
        public RectF bounds;
    }

    private Bitmap image;
    private List<Highlight> highlights;
    private long startTime;
    private long durationMs = 500;

    private Paint paint;

    public ScanPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlights != null && image != null) {
            // Example: 250 ms after startTime with durationMs 500, time is 0.5, so the source
            // alpha is halved.
            float time = (float) (System.currentTimeMillis() - startTime) / (float) durationMs;
            if (time < 1.0) {
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                int height = getHeight() - getPaddingTop() - getPaddingBottom();

                for (Highlight item : highlights) {
                    // The matrix sets every output pixel's RGB to the highlight color and its
                    // alpha to (1 - time) * A - R, so dark, opaque source pixels stay most
                    // visible; at time 0.25, A 255 and R 55 give alpha about 136.
                    float[] filter = {
                            0, 0, 0, 0, Color.red(item.color),
                            0, 0, 0, 0, Color.green(item.color),
                            0, 0, 0, 0, Color.blue(item.color),
                            -1, 0, 0, 1f - time, 0};
                    paint.setColorFilter(new ColorMatrixColorFilter(filter));

                    // The same fractional bounds select the pixel region of the bitmap and, scaled
                    // by the padded content size, the destination on screen.
                    Rect imageSize = new Rect(
                            (int) (item.bounds.left * (float) image.getWidth()),
                            (int) (item.bounds.top * (float) image.getHeight()),
                            (int) (item.bounds.right * (float) image.getWidth()),
                            (int) (item.bounds.bottom * (float) image.getHeight()));

                    RectF displaySize = new RectF(
                            item.bounds.left * (float) width,
                            item.bounds.top * (float) height,
                            item.bounds.right * (float) width,
                            item.bounds.bottom * (float) height);

                    canvas.drawBitmap(image, imageSize, displaySize, paint);
                }
                invalidate();
            } else {
                image.recycle();
                image = null;
            }
        }
    }

    private void initPaint() {
        paint = new Paint();
    }
}
