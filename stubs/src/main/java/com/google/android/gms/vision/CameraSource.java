// Stand-in for the Play services vision camera source (not the library's code): there is no camera here. A started
// source is a camera pointed at whatever stubs.camera.StandInCamera is shown: each picture goes, as a Frame, to the
// source's detector (Detector.receiveFrame), as the library's source does with each preview frame.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import stubs.camera.StandInCamera;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final Detector<?> detector;
    private final int facing;
    private final Size previewSize;

    private CameraSource(Detector<?> detector, int facing, Size previewSize) {
        this.detector = detector;
        this.facing = facing;
        this.previewSize = previewSize;
    }

    public CameraSource start() {
        StandInCamera.started(this, detector);
        return this;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) {
        return start();
    }

    public void stop() {
        StandInCamera.stopped(this);
    }

    public void release() {
        stop();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public static class Builder {
        private final Detector<?> detector;
        private int facing = CAMERA_FACING_BACK;
        private Size size = new Size(1024, 768);

        public Builder(Context context, Detector<?> detector) {
            if (context == null) throw new IllegalArgumentException("No context supplied.");
            if (detector == null) throw new IllegalArgumentException("No detector supplied.");
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            if (width > 0 && height > 0) size = new Size(width, height);
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector, facing, size);
        }
    }
}
