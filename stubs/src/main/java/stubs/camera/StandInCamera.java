// Stand-in for the device's camera (not the library's code): the started vision CameraSources (the stand-in in
// com.google.android.gms.vision) and what they see. A test (or a person driving the app) shows the camera a picture;
// every started source hands it to its detector.
package stubs.camera;

import android.graphics.Bitmap;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInCamera {
    private static final Map<CameraSource, Detector<?>> STARTED = new ConcurrentHashMap<>();

    private StandInCamera() {}

    public static void started(CameraSource source, Detector<?> detector) { STARTED.put(source, detector); }

    public static void stopped(CameraSource source) { STARTED.remove(source); }

    /** Whether a camera source is running (its preview is on screen). */
    public static boolean isOn() { return !STARTED.isEmpty(); }

    /** Points the running camera at a picture: its detectors receive it as a frame. */
    public static void show(Bitmap picture) {
        for (Detector<?> detector : STARTED.values()) detector.receiveFrame(new Frame.Builder().setBitmap(picture).build());
    }
}
