/*
 * Shows the currently selected office in a tab, with a map pin centred on its location and a list
 * of address, opening hours, clearing number and phone details. onCreateView inflates the binding.
 * onViewCreated then sets the heading, connects the list controller to the recycler view, requests
 * the map asynchronously and fills the list straight away. The map callback and updateUI both read
 * SelectedOffice.office and stop early when it is null, leaving only an empty heading and list.
 */
package com.selvelor.android.resources.office

import app.actions.IconProps
import app.adapter.ListController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.selvelor.android.resources.R
import com.selvelor.android.resources.databinding.OfficeTabFragmentBinding
import com.selvelor.android.resources.utils.autoCleared
import app.items.BaseItemModel
import app.items.ClickableItem
import app.items.KeyValueItem
import app.items.SpacerItem
import app.items.TextFieldItem
import progressdialog.UIManager
import app.rows.LabelTextValue
import selection.SelectedOffice

class OfficeTabFragment : Fragment() {

    /**
     * Created with the fragment rather than with the view, so the same controller is reattached to
     * each new recycler view in onViewCreated.
     */
    private val adapter = ListController()
    /**
     * Assigned in onCreateView, and read by onViewCreated and updateUI, so those must run only
     * while the inflated view exists.
     */
    private var binding: OfficeTabFragmentBinding by autoCleared()

    // --------------------------------------------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stores the binding before returning its root, so onViewCreated can use it.
        return OfficeTabFragmentBinding.inflate(inflater).also { binding = it }.root
    }

    // --------------------------------------------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe cast yields null if the map fragment is missing or of another type, and the
        // whole map step is then skipped.
        val map = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        // The callback runs once the map is ready, which may be after updateUI has already filled
        // the list.
        map?.getMapAsync { mp ->
            showOffice(mp)
        }

        binding.headingView.text = SelectedOffice.office?.name
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        updateUI()
    }

    // --------------------------------------------------------------------------------------------------
    private fun showOffice(mp: com.google.android.gms.maps.GoogleMap) {
        val office = SelectedOffice.office ?: return

        // A missing latitude or longitude falls back to 0.0, so an office without coordinates is
        // placed at 0,0 rather than left off the map.
        val latLng = LatLng(office.latitude?.toDouble() ?: 0.0, office.longitude?.toDouble() ?: 0.0)
        // ATM locations get a different pin drawable from branch offices.
        val marker = if (office.isAtm) com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_pin_atm) else com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_pin_office)
        mp.addMarker(
            com.google.android.gms.maps.model.MarkerOptions()
                .icon(marker)
                .title(office.name)
                .snippet(office.address)
                .position(latLng)
        )

        mp.uiSettings.setZoomControlsEnabled(true)
        mp.uiSettings.setMapToolbarEnabled(false)
        // Recomputes the same position as the marker and animates the camera to zoom level 15 on
        // it.
        mp.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(LatLng(office.latitude?.toDouble() ?: 0.0, office.longitude?.toDouble() ?: 0.0), 15F))
    }

    // --------------------------------------------------------------------------------------------------
    fun updateUI() {
        // Without a selected office the list keeps whatever it showed before.
        val office = SelectedOffice.office ?: return

        val list = mutableListOf<BaseItemModel>()

        list.add(TextFieldItem(title = getString(R.string.OFFICE_INFO_WELCOME)))

        val addressValue = listOf(
            LabelTextValue(value = office.address),
            LabelTextValue(value = office.city)
        )
        list.add(
            KeyValueItem(
                key = KeyValueItem.Key(
                    text = getString(R.string.ADDRESS),
                ),
                labelValueRows = addressValue
            )
        )

        // Opening hours appear either as text lines or, when none are given, as a link; if neither
        // exists the section is left out.
        if (!office.open.isNullOrEmpty()) {
            // if "open" is a list of string, show them on opening hours
            val openingHours = office.open.map {
                // Each string becomes its own value row under one opening hours key, so two
                // entries give two rows.
                LabelTextValue(value = it)
            }
            list.add(
                KeyValueItem(
                    key = KeyValueItem.Key(
                        text = getString(R.string.OPENING_HOURS),
                    ),
                    labelValueRows = openingHours
                )
            )
        } else {
            // otherwise, show the opening hours link, which opens a dialog
            office.getLink("office-hours")?.let { link ->
                list.add(
                    ClickableItem(
                        link.title.orEmpty(),
                        onItemClicked = { _, _ ->
                            UIManager.showLinkDialog(activity, getString(R.string.OPENING_HOURS), getString(R.string.GENERIC_INFORMATION), link.href)
                        }
                    )
                )
            }
        }

        // The clearing number row is added only when a non-empty value exists.
        if (!office.clearingNo.isNullOrEmpty()) {
            val clearing = listOf(LabelTextValue(
                value = office.clearingNo
            ))

            list.add(
                KeyValueItem(
                    key = KeyValueItem.Key(
                        text = getString(R.string.CLEARING_NO),
                    ),
                    labelValueRows = clearing
                )
            )
        }

        // Spacers separate the office facts from the contact section and close the list.
        list.add(SpacerItem())
        list.add(TextFieldItem(title = getString(R.string.GET_IN_CONTACT)))

        // The phone row is added unconditionally, and tapping it opens a call dialog titled with
        // the phone label followed by a question mark.
        list.add(
            KeyValueItem(
                image = KeyValueItem.Image(
                    drawable = IconProps(R.drawable.ic_call),
                ),
                key = KeyValueItem.Key(
                    text = getString(R.string.PHONE)
                ),
                labelValueRows = listOf(LabelTextValue(value = office.phone)),
                onClick = { _, _ ->

                    UIManager.showCallDialog(getString(R.string.PHONE) + "?", office.phone, office.phone, requireContext())
                }
            )
        )

        list.add(SpacerItem())

        // toList passes the controller a separate read-only copy, so the builder list is not
        // shared with it.
        adapter.submitItems(list.toList())
    }

    // --------------------------------------------------------------------------------------------------
    companion object {
    }
}
