/*
 * Hosts a SurfaceView child that shows a vision CameraSource preview, sized to fill this view at
 * the preview's aspect ratio. Starting is deferred. start() records the source and sets
 * startPending, and startIfReady() calls CameraSource.start only once the surface callback has set
 * surfaceReady. The camera therefore starts on whichever of start(), surfaceCreated or onLayout
 * comes last. stop() halts the camera but keeps the source, while release() frees it and clears
 * the field, so a later start needs a new source.
 */
package com.selvelor.android.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.common.images.Size;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {
    private static final String LOG_TAG = CameraSourcePreview.class.getSimpleName();

    private SurfaceView surfaceView;
    /**
     * Set by start() with a non-null source and cleared once the camera has started, so each
     * start() call starts the camera at most once.
     */
    private boolean startPending;
    /**
     * Follows the SurfaceView's surface lifetime; the camera is attached to the holder only while
     * this is true.
     */
    private boolean surfaceReady;
    private CameraSource cameraSource;
    private Context context;

    public CameraSourcePreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        startPending = false;
        surfaceReady = false;
        // The surface view is the one child added here, and its callback drives surfaceReady.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolderCallback());
        addView(surfaceView);
    }

    /**
     * Returns true only for ORIENTATION_PORTRAIT; landscape and any undefined value are treated as
     * landscape.
     */
    private boolean isPortraitMode() {
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d(LOG_TAG, "isPortraitMode returning false by default");
        return false;
    }

    private class SurfaceHolderCallback implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder holder) {
            // Marks the surface usable before trying, so a start() that arrived earlier now goes
            // through; failures are logged because this runs on a system callback.
            surfaceReady = true;
            try {
                startIfReady();
            } catch (SecurityException e) {
                Log.e(LOG_TAG, "Do not have permission to start the camera", e);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Could not start camera source.", e);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag keeps startIfReady from handing the camera a destroyed holder; a
            // source that is already running is not stopped here.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    /**
     * Needs both flags, and is called from start(), surfaceCreated and onLayout, so the order of
     * those events does not matter.
     */
    private void startIfReady() throws IOException {
        if (startPending && surfaceReady) {
            cameraSource.start(surfaceView.getHolder());
            startPending = false;
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    public void start(CameraSource cameraSource) throws IOException {
        // Passing null stops the current source before the field is cleared, which leaves nothing
        // pending.
        if (cameraSource == null) {
            stop();
        }

        this.cameraSource = cameraSource;

        if (this.cameraSource != null) {
            startPending = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 320x320 is used when no source or preview size is known yet, giving a square aspect.
        int width = 320;
        int height = 320;

        if (cameraSource != null) {
            Size previewSize = cameraSource.getPreviewSize();

            if (previewSize != null) {
                width = previewSize.getWidth();
                height = previewSize.getHeight();
            }
        }

        // Swaps width and height in portrait mode.
        if (isPortraitMode()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Example: a 1080x1920 view with a 640x480 preview (480x640 after the portrait swap) gives
        // widthRatio 2.25 and heightRatio 3.0, so the else branch widens the child to 1440 and
        // shifts it 180 to the left.
        float widthRatio = (float) layoutWidth / width;
        float heightRatio = (float) layoutHeight / height;

        int childWidth = layoutWidth;
        int childHeight = layoutHeight;
        int childXOffset = 0;
        int childYOffset = 0;

        // Scales by the larger ratio so the preview fills the view, centring the overflow.
        if (widthRatio > heightRatio) {
            childHeight = (int) (height * widthRatio);
            childYOffset = (childHeight - layoutHeight) / 2;
        } else {
            childWidth = (int) (width * heightRatio);
            childXOffset = (childWidth - layoutWidth) / 2;
        }

        for (int h = 0; h < getChildCount(); ++h) {
            // Negative offsets place each child partly outside this view on both sides, which
            // crops the overflow equally.
            getChildAt(h).layout(childXOffset * -1, childYOffset * -1, childWidth - childXOffset, childHeight - childYOffset);
        }

        // Layout passes also retry a pending start; exceptions are logged because onLayout cannot
        // throw IOException.
        try {
            startIfReady();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Could not start camera source.", e);
        } catch (SecurityException e) {
            Log.e(LOG_TAG, "Does not have permission to start the camera.", e);
        }
    }
}
