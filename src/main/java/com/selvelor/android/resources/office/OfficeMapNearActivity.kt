/*
 * Shows the device's surroundings on a Google map with markers for nearby branches, ATMs and CDMs
 * fetched from the "branches" session link. onCreate inflates the layout and asks for the map
 * asynchronously. setupMap then requests the location permission or starts tracking. Each location
 * fix at least 50 m from the last one refetches the list in loadNearbyOffices, which stores
 * officeList, toggles the legend row and hands off to drawOfficeMarkers. That method fills
 * markerOffices and drawnOffices, and the marker click listener and getMarkerTitle read them back.
 * Toggling any of the three legend checkboxes clears the map and redraws from the stored list.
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
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.common.ActivityResumeHook
import app.message.BoolRes
import app.message.DrawableRes
import app.message.IdRes
import app.message.IntegerRes
import app.message.MenuRes
import app.message.StringResources
import app.network.RestClientWrapper
import app.session2.SessionLinks
import app.ui.binding2.ContentFrameBinding
import app.viewutil.reportActivityAnalytics
import analytics.AnalyticsId
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.office.domain.OfficeDetailsDTO
import com.selvelor.android.resources.office.domain.PagedOfficeDetailsDTO
import selection.SelectedOffice
import progressdialog.ProgressDialog
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker

class OfficeMapNearActivity : BaseActionBarActivity() {
    /**
     * Guards against stacking rationale dialogs: set when the dialog opens, cleared when its
     * button is pressed.
     */
    private var permissionRationaleShown = false
    /**
     * Location that last triggered a reload; null until the first fix, so the first fix always
     * reloads.
     */
    private var lastLocation: Location? = null
    /**
     * Read from a boolean resource in onCreate; decides whether CDM-only entries are filtered out
     * and whether the CRS title can be chosen.
     */
    private var crsSupported = false
    /**
     * Links each drawn marker back to its entry for the click listener and getMarkerTitle; it must
     * be cleared whenever the map is cleared so no removed marker stays mapped.
     */
    private val markerOffices = HashMap<com.google.android.gms.maps.model.Marker, OfficeDetailsDTO>()

    private lateinit var binding: ContentFrameBinding
    /**
     * Entries already handled by drawOfficeMarkers, so a reloaded list does not add duplicate
     * markers; membership uses the DTO's own equality.
     */
    private val drawnOffices = HashSet<OfficeDetailsDTO>()
    /**
     * Null until the map is ready, so the permission result and checkbox listeners do nothing
     * before that.
     */
    private var currentMap: com.google.android.gms.maps.GoogleMap? = null
    /**
     * Latest fetched list, already filtered when CRS is unsupported; null before the first
     * successful load.
     */
    private var officeList: List<OfficeDetailsDTO>? = null

    /**
     * Last tapped entry, or null when the tapped marker has no entry in markerOffices.
     */
    private var selectedOffice: OfficeDetailsDTO? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Registers the location listener unconditionally, but fixes only arrive once the my-location
     * layer is on, which needs the fine-location permission. It is called from setupMap and again
     * after a granted permission request.
     */
    private fun enableLocationTracking(map: com.google.android.gms.maps.GoogleMap) {
        map.setOnMyLocationChangeListener { location ->
            lastLocation?.let {
                // A fix within 50 m of lastLocation, or a null fix once a previous one exists, is
                // ignored to avoid refetching on small movements.
                if (location == null || location.distanceTo(it) <= 50) {
                    return@setOnMyLocationChangeListener // not moved enough
                }
            }


            // Updated before reloading so the next 50 m check measures from this fix.
            lastLocation = location
            val latLng = LatLng(
                location.latitude,
                location.longitude
            )
            // Centres on the user at zoom 14. drawOfficeMarkers may re-animate afterwards to frame
            // the closest entry.
            map.animateCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    14.0f
                )
            )
            loadNearbyOffices(map, location)
        }
        // Checked here because setMyLocationEnabled requires the permission and this method is
        // reachable from the permission callback.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            map.setMyLocationEnabled(true)
        }
    }

    /**
     * A provider whose status cannot be read is treated as disabled. The warning appears only when
     * both GPS and network providers are off.
     */
    private fun warnIfLocationDisabled() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }
        if (!gpsEnabled && !networkEnabled) {
            UIManager.showErrorDialog(
                this,
                title.toString(),
                getString(StringResources.location_disabled_message),
                null
            )
        }
    }

    /**
     * Collects the non-office entries that share the tapped entry's location and picks a dialog
     * title from their types. An entry that is both CRS and ATM counts only as CRS because of the
     * else-if chain. If the marker has no entry, all lists stay empty and the CDM title is used.
     */
    private fun getMarkerTitle(marker: com.google.android.gms.maps.model.Marker): String {
        val title: String
        val atmMarkers = ArrayList<OfficeDetailsDTO>()
        val crsMarkers = ArrayList<OfficeDetailsDTO>()
        val cdmMarkers = ArrayList<OfficeDetailsDTO>()
        val selected = markerOffices[marker]
        if (officeList != null) {
            for (dto in officeList!!) {
                if (selected != null) {
                    if (selected.onSameLocation(dto) && !dto.isOffice) {
                        if (dto.isCRS) {
                            crsMarkers.add(dto)
                        } else if (dto.isAtm) {
                            atmMarkers.add(dto)
                        } else if (dto.isCDM) {
                            cdmMarkers.add(dto)
                        }
                    }
                }
            }
        }
        val crs = crsMarkers.isNotEmpty()
        val atm = atmMarkers.isNotEmpty()
        val cdm = cdmMarkers.isNotEmpty()
        // Since && binds tighter than ||, this reads (crs || (atm && cdm)) && crsSupported. For
        // example, an ATM and a CDM at one spot give the CRS title when supported and the ATM
        // title otherwise.
        if ((crs || atm && cdm) && crsSupported) {
            title = getString(StringResources.office_lib_branch_crs)
        } else if (atm) {
            title = getString(StringResources.office_lib_branch_atm)
        } else {
            title = getString(StringResources.office_lib_branch_cdm)
        }
        return title
    }

    /**
     * Fetches entries near currentLocation and, on success, replaces officeList, then draws any
     * entries not drawn yet. On failure it shows an error built from the response and leaves the
     * map unchanged.
     */
    private fun loadNearbyOffices(map: com.google.android.gms.maps.GoogleMap, currentLocation: Location) {
        val link = SessionLinks.getLink("branches")
        // Coordinates are appended as query parameters to the session link's href.
        val href = link?.href + "?longitude=" + currentLocation.longitude + "&latitude=" + currentLocation.latitude
        // Copies every field of the session link except href, so the request uses the same link
        // metadata with the new URL.
        val replace = LinkDTO(
            link?.rel, href,
            link?.type, link?.data, link?.title, link?.disclaimer, link?.gaScreenName
        )

        RestClientWrapper.getGeneric(
            replace,
            PagedOfficeDetailsDTO::class.java) { result ->
            if(result.isSuccess) {
                officeList = result.getOrNull()?.data
                if(!crsSupported) {
                    // Without CRS support, entries that are CDM but not CRS are dropped before
                    // drawing and before getMarkerTitle sees them.
                    officeList = officeList?.filterNot { (it.isCDM && !it.isCRS) }
                }

                // Linear search for the entry nearest the user. For example, distances of 800 m,
                // 300 m and 1200 m leave closest as the 300 m entry. An empty list leaves it null,
                // so the camera is not reframed.
                var minDistance = Float.MAX_VALUE
                var closest: OfficeDetailsDTO? = null
                var hasLimitedOffice = false
                if (officeList != null) {
                    for (dto in officeList!!) {
                        val distanceArr = FloatArray(1)
                        Location.distanceBetween(
                            dto.latitude.toDouble(), dto.longitude.toDouble(),
                            currentLocation.latitude, currentLocation.longitude, distanceArr
                        )
                        if (distanceArr[0] < minDistance) {
                            minDistance = distanceArr[0]
                            closest = dto
                        }
                        // Any ATM or CDM in the list shows the layout2 legend row; otherwise it is
                        // hidden.
                        if (dto.isAtm || dto.isCDM) {
                            hasLimitedOffice = true
                        }
                    }
                }
                if (hasLimitedOffice) {
                    binding.contentBinding.layout2.setVisibility(View.VISIBLE)
                } else {
                    binding.contentBinding.layout2.setVisibility(View.GONE)
                }

                drawOfficeMarkers(map, currentLocation, closest)
            } else {
                UIManager.showErrorFromResponse(this, result.exceptionOrNull(), true, null)
            }
        }
    }


    /**
     * Asks for fine location with request code 3, which onRequestPermissionsResult matches. When a
     * rationale is due, the request is deferred until the user dismisses the explanation dialog.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                if (!permissionRationaleShown) {
                    // Set before showing the dialog so further calls while it is open do not open
                    // another one.
                    permissionRationaleShown = true
                    UIManager.showErrorDialog(
                        this,
                        getString(StringResources.location_permission_title), getString(StringResources.location_permission_message)
                    ) { dialog: DialogInterface?, which: Int ->
                        permissionRationaleShown = false
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            3
                        )
                    }
                }
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    3
                )
            }
        }
    }

    /**
     * Stores the map for later callbacks, wires permission handling and marker taps, and starts
     * the camera at the default position from resources.
     */
    private fun setupMap(map: com.google.android.gms.maps.GoogleMap) {
        currentMap = map
        map.uiSettings.setZoomControlsEnabled(true)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationPermission()
        } else {
            // Permission on initial creation granted: continue
            enableLocationTracking(map)
        }

        // Returning true consumes every tap, so the map's default info window and camera move
        // never run.
        map.setOnMarkerClickListener { marker: com.google.android.gms.maps.model.Marker ->
            val selected = markerOffices[marker]
            selectedOffice = selected
            selected?.let {

                // Offices open the tab screen through SelectedOffice. Other entries only get
                // a dialog titled by the co-located entry types.
                if (it.isOffice) {
                    // Offices are handed to the tab screen through the shared SelectedOffice
                    // holder rather than intent extras.
                    SelectedOffice.office = it
                    startActivity(
                        Intent(
                            this,
                            OfficeTabActivity::class.java
                        )
                    )
                } else {
                    UIManager.showErrorDialog(
                        this,
                        getMarkerTitle(marker),
                        it.address + "\n" + it.city, null
                    )
                }
            }

            true
        }
        map.uiSettings.setMapToolbarEnabled(false)
        map.animateCamera(
            com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    getString(StringResources.default_map_latitude)
                        .toDouble(),
                    getString(StringResources.default_map_longitude)
                        .toDouble()
                ),
                resources.getInteger(IntegerRes.default_map_zoom).toFloat()
            )
        )
    }

    /**
     * One entry can get up to three markers at the same position (ATM, branch, CDM), all mapped to
     * that entry. checkBox2 gates ATMs, checkBox1 branches and checkBox3 CDMs. currentLocation and
     * maxDistanceOffice are only used to frame the camera.
     */
    private fun drawOfficeMarkers(map: com.google.android.gms.maps.GoogleMap, currentLocation: Location?, maxDistanceOffice: OfficeDetailsDTO?) {
        if (officeList == null) return

        val atmIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(
            DrawableRes.marker_atm
        )
        val branchIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(
            DrawableRes.marker_branch
        )
        val cdmIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(DrawableRes.marker_cdm)

        officeList?.forEach { office ->
            if (!drawnOffices.contains(office)){
                // Recorded even when its checkbox is unchecked, so re-enabling a type only works
                // because the checkbox listeners clear drawnOffices first.
                drawnOffices.add(office)
                val latLng = LatLng(office.latitude.toDouble(), office.longitude.toDouble())

                if (office.isAtm) {
                    if(binding.contentBinding.checkBox2.isChecked) {
                        val markerOptions = com.google.android.gms.maps.model.MarkerOptions()
                            .icon(atmIcon)
                            .title(office.name)
                            .snippet(office.address)
                            .position(latLng)
                        map.addMarker(markerOptions)?.let { marker ->
                            markerOffices[marker] = office
                        }
                    }
                }

                if (office.isOffice) {
                    if(binding.contentBinding.checkBox1.isChecked) {
                        val markerOptions = com.google.android.gms.maps.model.MarkerOptions()
                            .icon(branchIcon)
                            .title(office.name)
                            .snippet(office.address)
                            .position(latLng)
                        map.addMarker(markerOptions)?.let { marker ->
                            markerOffices[marker] = office
                        }
                    }
                }

                if (office.isCDM) {
                    if(binding.contentBinding.checkBox3.isChecked) {
                        val markerOptions = com.google.android.gms.maps.model.MarkerOptions()
                            .icon(cdmIcon)
                            .title(office.name)
                            .snippet(office.address)
                            .position(latLng)
                        map.addMarker(markerOptions)?.let { marker ->
                            markerOffices[marker] = office
                        }
                    }
                }
            }
        }

        // Frames the user and the closest entry by adding two points offset 1.5 times the
        // user-to-entry delta on each side of the user. For example, a user at (59.0, 18.0) and an
        // entry at (59.01, 18.02) give (58.985, 17.97) and (59.015, 18.03). That keeps the user
        // centred, with 40 px padding. Checkbox redraws pass nulls and leave the camera alone.
        maxDistanceOffice?.let {
            val officeLocation = LatLng(it.latitude.toDouble(), it.longitude.toDouble())

            currentLocation?.let { location ->
                val boundsBuilder = LatLng(
                    location.latitude,
                    location.longitude
                )

                val swPos1 = LatLng(
                    boundsBuilder.latitude + (boundsBuilder.latitude - officeLocation.latitude) * 1.5,
                    boundsBuilder.longitude + (boundsBuilder.longitude - officeLocation.longitude) * 1.5
                )

                val nePos1 = LatLng(
                    boundsBuilder.latitude - (boundsBuilder.latitude - officeLocation.latitude) * 1.5,
                    boundsBuilder.longitude - (boundsBuilder.longitude - officeLocation.longitude) * 1.5
                )

                map.animateCamera(
                    com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                        LatLngBounds.builder()
                            .include(officeLocation)
                            .include(boundsBuilder)
                            .include(swPos1)
                            .include(nePos1)
                            .build(),
                        40
                    )
                )
            }

        }
    }

    /**
     * The list menu item opens the list screen; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == IdRes.menu_office_list) {
            startActivity(OfficeListActivity.OfficeListNavigation(this))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == IdRes.menu_show_office) {
            // Starts the tab screen without setting SelectedOffice here, so whatever the holder
            // currently contains is shown.
            startActivity(Intent(this, OfficeTabActivity::class.java))
            true
        } else {
            super.onContextItemSelected(item)
        }
    }

    /**
     * The cancelable progress dialog covers the wait for the map. Cancelling it closes the screen,
     * and the map callback dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = UIManager.showProgressDialog(
            this,
            true,
            listener = DialogInterface.OnCancelListener { dialog ->
                UIManager.dismissProgressDialog(progressDialog)
                finish()
            })

        val mapFrameParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // binding must be assigned here before onResume, whose listeners all go through it.
        binding = ContentFrameBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(
            view,
            mapFrameParams
        )

        val legendContainer = findViewById<LinearLayout>(IdRes.legend_container)
        // Applies only to the shared background drawable's alpha, which takes 0..255 (204 is 80 %).
        legendContainer.background.alpha = 204



        val title = getString(StringResources.office_lib_branch_title)
        setTitle(title)

        // The cast throws if the layout has no map fragment with this id.
        val mapFragment =
            supportFragmentManager.findFragmentById(IdRes.map) as SupportMapFragment

        mapFragment.getMapAsync { map: com.google.android.gms.maps.GoogleMap ->
            UIManager.dismissProgressDialog(progressDialog)
            setupMap(map)
        }

        crsSupported = resources.getBoolean(BoolRes.crs_supported)
        if (crsSupported) {
            findViewById<View>(IdRes.crs_legend).visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            MenuRes.office_map_menu,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Dismisses the progress dialog in case the map never became ready.
     */
    override fun onDestroy() {
        super.onDestroy()
        UIManager.dismissProgressDialog(progressDialog)
    }

    /**
     * Intent for this screen built via the base class's link intent helper.
     */
    class OfficeMapNearIntentBuilder(context: Context) :
        BaseActionBarActivity.LinkActivityIntent(
            context, OfficeMapNearActivity::class.java
        )

    /**
     * For request code 3 with a granted result, tracking starts if the map exists. An empty result
     * array means the request was cancelled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // location permission request
            3 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    currentMap?.let { enableLocationTracking(it) }
                }
                return
            }
        }
    }

    /**
     * Runs on every resume: reports analytics, warns about disabled providers and re-registers the
     * checkbox listeners, replacing the previous ones.
     */
    override fun onResume() {
        super.onResume()
        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_BRANCHES_ATMS)
        reportActivityAnalytics(AnalyticsId.BRANCHES_AND_ATMS)
        ActivityResumeHook.onResumed(this)
        warnIfLocationDisabled()

        // Any checkbox change wipes the markers, the marker map and the drawn set together, then
        // redraws officeList under the current checkbox states without moving the camera.
        binding.contentBinding.checkBox3.setOnCheckedChangeListener { comb, checked ->
            currentMap?.let { map ->
                drawnOffices.clear()
                map.clear()
                markerOffices.clear()
                drawOfficeMarkers(map, null, null)
            }
        }

        binding.contentBinding.checkBox2.setOnCheckedChangeListener { comb, checked ->
            currentMap?.let { map ->
                drawnOffices.clear()
                map.clear()
                markerOffices.clear()
                drawOfficeMarkers(map, null, null)
            }
        }


        binding.contentBinding.checkBox1.setOnCheckedChangeListener { comb, checked ->
            currentMap?.let { map ->
                drawnOffices.clear()
                map.clear()
                markerOffices.clear()
                drawOfficeMarkers(map, null, null)
            }
        }


        // Tapping a legend label flips its checkbox, which triggers the redraw listener above.
        binding.contentBinding.textView3.setOnClickListener {  binding.contentBinding.checkBox3.isChecked = !binding.contentBinding.checkBox3.isChecked }
        binding.contentBinding.textView2.setOnClickListener {  binding.contentBinding.checkBox2.isChecked = !binding.contentBinding.checkBox2.isChecked }
        binding.contentBinding.textView1.setOnClickListener {  binding.contentBinding.checkBox1.isChecked = !binding.contentBinding.checkBox1.isChecked }
    }


    companion object
}
