/*
 * Shows a map of nearby branches, ATMs and deposit machines around the user's location, and lets
 * the user filter them by type. onViewCreated binds the views and requests the map. onMapReady
 * either asks for location permission or starts tracking, and each accepted location fix calls
 * loadData. Its response goes to onOfficesLoaded, which picks the nearest entry and calls
 * zoomToOffice to draw markers and frame the camera. addMarkers fills the shared addedOffices and
 * markerOffices, marker clicks read markerOffices, and a filter change clears both before
 * redrawing.
 */
package com.selvelor.android.resources.office

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.office.domain.OfficeDetailsDTO
import com.selvelor.android.resources.office.domain.PagedOfficeDetailsDTO
import com.selvelor.android.resources.view.SHBTextView
import app.message.R
import androidx.navigation.NavController
import app.network.RestClientWrapper
import selection.SelectedOffice
import app.session2.SessionLinks
import app.common.ActivityResumeHook
import app.common.DeviceUtils
import progressdialog.UIManager
import app.viewutil.reportFragmentAnalytics
import analytics.AnalyticsId
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar

class OfficeMapNearFragment : BaseToolbarFragment() {

    /**
     * Null until the map callback reaches onMapReady, and every map operation is skipped while it
     * is null.
     */
    private var map: GoogleMap? = null
    /**
     * Last location fix accepted in requestLocationUpdates. loadData sends it as the query point,
     * and onOfficesLoaded measures distances from it.
     */
    private var userLocation: Location? = null
    /**
     * Set only by the marker click listener.
     */
    private var selectedOffice: OfficeDetailsDTO? = null
    /**
     * Links each marker drawn by addMarkers to its entry, so that clicks and buildMarkerTitle can
     * find the entry again. One entry can own several markers when it has more than one type flag.
     */
    private val markerOffices = mutableMapOf<Marker, OfficeDetailsDTO>()
    /**
     * Entries addMarkers has already processed, so repeated calls on the same data add no
     * duplicate markers. An entry is recorded even when no checked filter draws it, so it only
     * reappears after onFilterChanged clears this list.
     */
    private val addedOffices = mutableListOf<OfficeDetailsDTO>()
    /**
     * Latest response data. On screens that are not large, entries that are both CDM and CRS are
     * removed.
     */
    private var offices: List<OfficeDetailsDTO>? = emptyList()
    /**
     * Read from a boolean resource in onViewCreated. This check is separate from the tablet check
     * that picks the layout in onCreateView.
     */
    private var isLargeScreen: Boolean = false

    private lateinit var officeMapLegend: View

    private lateinit var atmCheckbox: CheckBox

    private lateinit var officeCheckbox: CheckBox

    private lateinit var cdmCheckbox: CheckBox

    private lateinit var cdmCheckboxLabel: SHBTextView

    private lateinit var atmCheckboxLabel: SHBTextView

    private lateinit var officeCheckboxLabel: SHBTextView

    // region Private

    private fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        googleMap?.apply {
            uiSettings.setZoomControlsEnabled(true)
            // Without fine location permission the map cannot show the user, so permission is
            // requested first, and onRequestPermissionsResult starts tracking once it is granted.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission()
            } else {
                requestLocationUpdates()
            }

            // Returning true consumes the click, so the map's default marker behaviour does not
            // run. Branch entries open the detail screen, and any other type only gets a dialog
            // with a type title and the address and city.
            setOnMarkerClickListener { marker ->
                selectedOffice = markerOffices[marker]
                selectedOffice?.apply {
                    if (this.isOffice) {
                        // OfficeTabActivity reads SelectedOffice and finishes when it finds
                        // nothing there, so the office must be stored before the activity starts.
                        SelectedOffice.apply {
                            this.office = selectedOffice
                            startActivity(Intent(requireContext(), OfficeTabActivity::class.java))
                        }
                    } else {
                        UIManager.showErrorDialog(
                            activity, buildMarkerTitle(marker),
                            String.format("%s\n%s", address, city)
                        )
                    }
                }
                true
            }

            uiSettings.setMapToolbarEnabled(false)

            // The camera starts on a fixed point and zoom taken from resources, and the first
            // accepted location fix later moves it to the user.
            animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        getString(R.string.office_lib_start_location_latitude).toDouble(),
                        getString(R.string.office_lib_start_location_longitude).toDouble()
                    ),
                    resources.getInteger(R.integer.office_lib_start_location_zoom).toFloat()
                )
            )
        }
    }

    /**
     * Chooses the dialog title from the non-branch entries that onSameLocation matches to the
     * clicked entry. Each entry goes into one list only, checked in the order CRS, ATM, CDM.
     * Because && binds tighter than ||, the CRS title needs a large screen plus either a CRS entry
     * or both ATM and CDM entries. Otherwise any ATM entry gives the ATM title, and everything
     * else, including no match at all, gives the CDM title. Example: on a small screen, a CRS
     * entry and an ATM entry at one spot give the ATM title.
     */
    private fun buildMarkerTitle(marker: Marker): String {
        val officeList = mutableListOf<OfficeDetailsDTO>()
        val crsList = mutableListOf<OfficeDetailsDTO>()
        val cdmList = mutableListOf<OfficeDetailsDTO>()
        val dto = markerOffices[marker]

        offices?.forEach {
            if (dto?.onSameLocation(it) == true && !it.isOffice) {
                when {
                    it.isCRS -> crsList.add(it)
                    it.isAtm -> officeList.add(it)
                    it.isCDM -> cdmList.add(it)
                }
            }
        }
        return when {
            (crsList.isNotEmpty() || officeList.isNotEmpty() && cdmList.isNotEmpty()) && isLargeScreen -> getString(
                R.string.office_lib_branch_crs
            )
            officeList.isNotEmpty() -> getString(R.string.office_lib_branch_atm)
            else -> getString(R.string.office_lib_branch_cdm)
        }
    }

    /**
     * When a rationale should be shown, the request is made only from the dialog's button;
     * otherwise it is made at once. Both paths use the request code that
     * onRequestPermissionsResult checks.
     */
    private fun requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            UIManager.showErrorDialog(
                activity,
                getString(R.string.office_lib_location_permission_title),
                getString(R.string.office_lib_location_permission_message),
                DialogInterface.OnClickListener { _, _ ->
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        MY_PERMISSIONS_REQUEST_LOCATION_OFFICE_MAP
                    )
                })
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                MY_PERMISSIONS_REQUEST_LOCATION_OFFICE_MAP
            )
        }
    }

    /**
     * Each checkbox change redraws the markers and sends an analytics event with its own label.
     * Clicking a label flips its checkbox, which then fires that checkbox's change listener.
     */
    private fun setupListeners() {
        cdmCheckbox.setOnCheckedChangeListener { _, _ ->
            onFilterChanged(SHBAnalyticsEventLabel.LABEL_DEPOSIT_MACHINE.rawValue)
        }

        atmCheckbox.setOnCheckedChangeListener { _, _ ->
            onFilterChanged(SHBAnalyticsEventLabel.LABEL_ATM.rawValue)
        }

        officeCheckbox.setOnCheckedChangeListener { _, _ ->
            onFilterChanged(SHBAnalyticsEventLabel.LABEL_BRANCH.rawValue)
        }

        cdmCheckboxLabel.setOnClickListener {
            cdmCheckbox.isChecked = !cdmCheckbox.isChecked
        }

        atmCheckboxLabel.setOnClickListener {
            atmCheckbox.isChecked = !atmCheckbox.isChecked
        }

        officeCheckboxLabel.setOnClickListener {
            officeCheckbox.isChecked = !officeCheckbox.isChecked
        }
    }

    private fun setupToolbar() {
        rootView?.apply {
            findViewById<SGAMaterialToolbar>(R.id.toolbar)?.let { toolbar ->
                toolbar.inflateMenu(R.menu.office_map_near_menu)
                // Returning true marks the menu click as handled.
                toolbar.menu.findItem(R.id.office_list_action).setOnMenuItemClickListener {
                    val context = requireContext();
                    startActivity(OfficeListActivity.OfficeListNavigation(context))
                    return@setOnMenuItemClickListener true
                }
            }
        }
    }

    /**
     * Runs on every resume and only shows a warning when neither GPS nor network location is
     * enabled. It does not stop the map from working.
     */
    private fun checkLocationProviders() {
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
            if (!(isProviderEnabled(LocationManager.GPS_PROVIDER) || isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                UIManager.showErrorDialog(activity, getString(R.string.office_lib_map_title), getString(R.string.office_lib_location_disabled))
            }
        }
    }

    /**
     * Drops all markers and both tracking collections. zoomToOffice(null) then redraws every entry
     * against the current checkboxes without moving the camera. The analytics event is sent even
     * when the map is not ready.
     */
    private fun onFilterChanged(filter: String) {
        map?.apply {
            addedOffices.clear()
            markerOffices.clear()
            clear()
            zoomToOffice(null)
        }
        SHBAnalyticsConstants.eventButtonSelect(filter).send()
    }


    // endregion


    // region MapLogic

    private fun addMarkers(googleMap: GoogleMap) {
        val atm = BitmapDescriptorFactory.fromResource(R.drawable.office_lib_pin_atm)
        val filial = BitmapDescriptorFactory.fromResource(R.drawable.office_lib_pin_branch)
        val cdm = BitmapDescriptorFactory.fromResource(R.drawable.office_lib_pin_deposit)

        offices?.forEach {
            if (!addedOffices.contains(it)) {
                addedOffices.add(it)
                val location = LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble())
                // The three checks are independent, so an entry with several type flags gets one
                // marker per checked type, all at the same position.
                if (it.isAtm && atmCheckbox.isChecked) {
                    googleMap.addMarker(MarkerOptions().icon(atm).title(it.name).snippet(it.address).position(location))
                        ?.apply {
                            markerOffices[this] = it
                        }
                }

                if (it.isOffice && officeCheckbox.isChecked) {
                    googleMap.addMarker(MarkerOptions().icon(filial).title(it.name).snippet(it.address).position(location))?.apply {
                        markerOffices[this] = it
                    }
                }

                if (it.isCDM && cdmCheckbox.isChecked) {
                    googleMap.addMarker(MarkerOptions().icon(cdm).title(it.name).snippet(it.address).position(location))?.apply {
                        markerOffices[this] = it
                    }
                }
            }
        }
    }

    /**
     * Always redraws markers first. A null office leaves the camera where it is.
     */
    private fun zoomToOffice(selectedOffice: OfficeDetailsDTO?) {
        map?.apply {
            addMarkers(this)
            selectedOffice?.let {
                val officePosition = LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble())
                val userPosition = LatLng(userLocation?.latitude ?: 0.0, userLocation?.longitude ?: 0.0)

                // maxFar and minFar mirror the office's offset from the user, scaled by 1.5, on
                // both sides, so the bounds are centred on the user. Example: with user latitude
                // 10 and office latitude 11 the offset is -1, so maxFar is at 8.5, minFar is at
                // 11.5, and the bounds span 8.5 to 11.5 with the user in the middle.
                val maxFar = LatLng((userPosition.latitude).plus((userPosition.latitude.minus(officePosition.latitude) * 1.5)), (userPosition.longitude.plus((userPosition.longitude.minus(officePosition.longitude)) * 1.5)))
                val minFar = LatLng((userPosition.latitude).minus((userPosition.latitude.minus(officePosition.latitude) * 1.5)), (userPosition.longitude.minus((userPosition.longitude.minus(officePosition.longitude)) * 1.5)))

                val bounds = LatLngBounds.builder()
                    .include(officePosition)
                    .include(userPosition)
                    .include(maxFar)
                    .include(minFar)
                    .build()
                // 40 is the padding in pixels kept around the bounds.
                animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40))
            }
        }
    }

    private fun computeDistance(official: OfficeDetailsDTO, userPosition: Location): Float {
        // distanceBetween writes the distance in metres into results[0], replacing the starting
        // 1f.
        val results = floatArrayOf(1f)
        Location.distanceBetween(official.latitude!!.toDouble(), official.longitude!!.toDouble(), userPosition.latitude, userPosition.longitude, results)
        return results[0]
    }

    private fun requestLocationUpdates() {
        map?.apply {
            setOnMyLocationChangeListener { location: Location ->
                val lastLocation = userLocation
                // Only the first fix, or a fix more than MIN_DISTANCE_METERS from the last
                // accepted one, moves the camera and reloads data, so small jitter causes no new
                // request. Example: a fix 30 m away is ignored, while one 60 m away triggers
                // loadData.
                if (lastLocation == null || location.distanceTo(lastLocation) > MIN_DISTANCE_METERS) {
                    userLocation = location
                    animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), ZOOM_LEVEL))
                    loadData()
                }
            }
            // Both callers reach this only after the location permission is found granted.
            setMyLocationEnabled(true)
        }
    }


    // endregion


    // region Handlers

    private fun onOfficesLoaded(officeResponse: PagedOfficeDetailsDTO?) {
        // A null response leaves offices null, and every later use treats that as no data.
        offices = officeResponse?.data

        officeMapLegend.visibility = View.GONE

        if (!isLargeScreen) {
            offices = offices?.filterNot {
                it.isCDM && it.isCRS
            }
        }

        // This local shadows the field of the same name. The nearest entry found here only goes to
        // zoomToOffice and does not change what a marker click stores.
        var selectedOffice: OfficeDetailsDTO? = null
        var shortestDistance: Float? = Float.MAX_VALUE
        // Without a location no nearest entry is chosen and the progress indicator is hidden. With
        // a location, this method does not hide the progress indicator.
        userLocation?.let { userPosition ->
            offices?.forEach {
                val officeDistance = computeDistance(it, userPosition)
                if (officeDistance < shortestDistance!!) {
                    selectedOffice = it
                    shortestDistance = officeDistance
                }

                // The legend appears once any ATM or deposit machine is in the data.
                if (it.isAtm || it.isCDM) {
                    if (officeMapLegend.visibility == View.GONE) officeMapLegend.visibility = View.VISIBLE
                }
            }
        } ?: UIManager.hideProgress(activity)

        zoomToOffice(selectedOffice)
    }

    // endregion

    //region Fragment

    override fun loadData() {
        val url = SessionLinks.getLink("branches")
        // Adds the current longitude and latitude as query parameters to the href of the session's
        // branches link. The other link fields are copied unchanged.
        var customUrl = String.format("%s?longitude=%s&latitude=%s", url?.href, userLocation?.longitude, userLocation?.latitude)
        var customlink = LinkDTO(url?.rel, customUrl, url?.type, url?.data, url?.title, url?.disclaimer);

        // Only a failure hides the progress indicator here; on success the result goes to
        // onOfficesLoaded.
        RestClientWrapper.fetch(customlink, PagedOfficeDetailsDTO::class.java) { result ->
            if (result.isSuccess) {
                onOfficesLoaded(result.value)
            } else {
                UIManager.hideProgress(activity)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = (inflater.inflate(
            if (DeviceUtils.isTablet(context)) R.layout.office_map_near_fragment_large else R.layout.office_map_near_fragment,
            container,
            false
        ))

        return rootView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked because only one permission is requested. A denial does
        // nothing further.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION_OFFICE_MAP && grantResults.size > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityResumeHook.onResumed(requireActivity())
        checkLocationProviders()
        SHBAnalyticsTracker.sendScreenWithTitle(
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_BRANCHES_ATMS
        )

        reportFragmentAnalytics(AnalyticsId.BRANCHES_AND_ATMS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.office_lib_map_title))
        // The views must be bound before setupListeners runs, since those lateinit fields throw if
        // read unset.
        officeMapLegend = view.findViewById(R.id.office_map_legend)
        atmCheckbox = view.findViewById(R.id.atm_checkbox)
        officeCheckbox = view.findViewById(R.id.office_checkbox)
        cdmCheckbox = view.findViewById(R.id.cdm_checkbox)
        cdmCheckboxLabel = view.findViewById(R.id.cdm_checkbox_label)
        atmCheckboxLabel = view.findViewById(R.id.atm_checkbox_label)
        officeCheckboxLabel = view.findViewById(R.id.office_checkbox_label)
        setupListeners()
        setupToolbar()

        // The map arrives asynchronously, and onMapReady runs only if the child fragment is a
        // SupportMapFragment.
        childFragmentManager.findFragmentById(R.id.office_map)?.let {
            if (it is SupportMapFragment) {
                it.getMapAsync { googleMap -> onMapReady(googleMap) }
            }
        }
        isLargeScreen = resources.getBoolean(R.bool.is_large_screen)
        if (isLargeScreen) {
            // The detail container is only made visible on large screens.
            val llDetailContainer = view?.findViewById<LinearLayout>(R.id.llDetailContainer)
            llDetailContainer?.visibility = View.VISIBLE
        }

        focusRootView()
    }

    // endregion

    override fun getNavObserver(): Observer<NavController> = OfficesObserver

    private object OfficesObserver : Observer<NavController> {
        override fun onChanged(value: NavController) {
            // Navigation events need no handling on this screen.
        }
    }

    companion object {
        /**
         * Zoom used when the camera follows an accepted location fix.
         */
        private const val ZOOM_LEVEL = 14f
        /**
         * Movement threshold in metres used by requestLocationUpdates.
         */
        private const val MIN_DISTANCE_METERS = 50f
        /**
         * Shared by requestLocationPermission and onRequestPermissionsResult to match the
         * permission answer.
         */
        private const val MY_PERMISSIONS_REQUEST_LOCATION_OFFICE_MAP = 3
    }
}
