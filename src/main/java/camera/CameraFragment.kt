package camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import base.BaseFragment
import com.selvelor.android.camera.CameraSourcePreview
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.BarcodeDetector
import res.R
import com.google.android.gms.common.GoogleApiAvailability
import java.io.IOException

/**
 * In your layout, the [CameraSourcePreview] needs to have the id returned by
 * [CameraFragment.getCameraPreviewViewId].
 *
 * Calls [onCameraPermissionDenied] when [Manifest.permission.CAMERA] is denied.
 */
abstract class CameraFragment : BaseFragment() {

    private lateinit var cameraSourcePreview: CameraSourcePreview
    abstract fun getPreviewSettings(): BarcodeDetector
    abstract fun getCameraPreviewViewId(): Int
    /**
     * Built on first access. If the context or window manager is null, dm keeps a width and height
     * of zero.
     */
    protected val cameraSource: CameraSource by lazy {
        val context = context
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val dm = DisplayMetrics()
        wm?.defaultDisplay?.getMetrics(dm)
        CameraSource.Builder(context, getPreviewSettings())
                .setFacing(0)
                .setRequestedPreviewSize(dm.widthPixels, dm.heightPixels)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .build()
    }

    /**
     * Reads the fragment's resources, so this throws if the fragment is not attached.
     */
    protected val isPortrait: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT


    @SuppressLint("MissingPermission")
    private fun startCameraSource() {

        // check that the device has play services available.
        context?.let{
            // A non-zero code only shows the dialog. The camera start below is still attempted
            // either way.
            val code = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(it.applicationContext)
            activity?.let { act ->
                // 0 means the services are available
                if (code != 0 && act is Activity) {
                    val dlg = GoogleApiAvailability
                            .getInstance().getErrorDialog(act,
                                    code, RC_HANDLE_GMS)
                    dlg?.show()
                }
            }
        }
        try {
            // On IOException the preview is left unstarted and cameraSource is stopped so a later resume can start it again.
            cameraSourcePreview!!.start(cameraSource)
        } catch (e: IOException) {
            Log.e("CameraFragment", "Unable to start camera source.", e)
            cameraSource!!.stop()
        }

    }

    protected open fun startCameraIfPermitted(){

        // Check if there is a context.
        val context = context
        context?.let {

            // check permission
            // If there is already permission, start the camera.
            // Otherwise ask for permission.
            val rc = ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA)
            if (rc == PackageManager.PERMISSION_GRANTED) {
                // The warning runs only when permission was already granted. The grant path in
                // onRequestPermissionsResult skips it.
                showLowStorageWarning()
                startCameraSource()
            } else {
                // The answer arrives in onRequestPermissionsResult under RC_HANDLE_CAMERA_PERM.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), RC_HANDLE_CAMERA_PERM)
            }
        }
    }

    /**
     * is called after the view is created on a Fragment instance.
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onPause and onDestroy dereference this, so reaching them before this line throws
        // UninitializedPropertyAccessException.
        cameraSourcePreview = view.findViewById(getCameraPreviewViewId())
    }

    /**
     * Releases the camera preview when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraSourcePreview!!.release()
    }

    /**
     * Stops the camera preview when the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        cameraSourcePreview!!.stop()
    }

    /**
     * Called by the base class as part of the Fragment's normal onResume processing
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the permission check and camera start repeat after each pause.
        startCameraIfPermitted()
    }

    /**
     * Starts the camera when the camera permission was granted, otherwise calls
     * [onCameraPermissionDenied].
     * @param requestCode The request code of the permission request
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Other request codes are ignored here, so subclasses must handle their own.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return
        }

        // An empty result array, as from a cancelled request, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraSource()
            return
        }
        onCameraPermissionDenied()
    }

    private fun showLowStorageWarning() {
        if (!getPreviewSettings().isOperational()) {
            val lowstorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
            // A null receiver only returns the current sticky broadcast. A non-null result means
            // the low-storage state is active.
            val hasLowStorage = context?.registerReceiver(null, lowstorageFilter) != null
            if (hasLowStorage) {
                Toast.makeText(context, R.string.low_storage_error, Toast.LENGTH_LONG)
                        .show()
            }
        }
    }

    /**
     * Called when the camera permission is denied.
     */
    abstract fun onCameraPermissionDenied()

    /**
     * Subclasses requesting permissions must use codes other than these two.
     */
    companion object {
        // request code for the camera permission
        private val RC_HANDLE_CAMERA_PERM = 101

        // request code for the Play services error dialog
        private val RC_HANDLE_GMS = 9001
    }
}
