/*
 * Builds a scrollable list of licenses read from every file in the licenses asset folder.
 * onCreateView creates a RecyclerView bound to the fragment's adapter. onViewCreated then runs
 * updateUI, which parses the files, drops duplicate names, sorts the rest and hands tappable rows
 * to that same adapter.
 */
package com.selvelor.android.resources.licenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.divider.DividerDecoration
import app.items.ClickableItem
import app.items.SpacerItem
import app.message.StringResources
import app.utils.ModelListBuilder
import com.google.gson.Gson
import org.json.JSONArray
import progressdialog.UIManager

@Keep
class LicenseFragment : Fragment() {

  /**
   * A single instance is shared, so the rows that updateUI sets appear in the RecyclerView made in
   * onCreateView.
   */
  private val adapter = ListController()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    activity?.setTitle(getString(StringResources.licenses_title))
    return RecyclerView(requireContext()).apply {
      layoutManager = LinearLayoutManager(this@LicenseFragment.context)
      addItemDecoration(DividerDecoration(requireContext()))
      adapter = this@LicenseFragment.adapter
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    updateUI()
  }

  /**
   * A tap passes the entry's name, the license_link_message text and the entry's link to
   * UIManager.showLinkDialog.
   */
  private fun createLicensesItem(dto: LicenseDTO): ClickableItem = ClickableItem(dto.name, onItemClicked = { _, _ ->
    UIManager.showLinkDialog(requireActivity(), dto.name, getString(StringResources.license_link_message), dto.link)
  })

  private fun updateUI() {
    val builder = ModelListBuilder()
    builder.clearModels()
    val licenses = mutableListOf<LicenseDTO>()
    // If this returns null, nothing is parsed and the list holds only the trailing spacer.
    val files = requireContext().assets.list(ASSET_PATH)
    files?.forEach { file ->
      requireContext().assets.open(String.format(LICENSE_LOCATION, file)).bufferedReader().use { bufReader ->
        val json = JSONArray(bufReader.readText())
        val gson = Gson()
        (0 until json.length()).forEach { i -> licenses.add(gson.fromJson(json.getString(i), LicenseDTO::class.java)) }
      }
    }

    // Remove duplicates based on the name
    val filteredList = hashSetOf<String>()
    // HashSet.add returns false for a name already seen, so the first entry read wins; a second
    // entry with the same name is skipped.
    val filteredLicenses = mutableListOf<LicenseDTO>().apply {
      licenses.forEach { if (filteredList.add(it.name)) add(it) }
    }

    // Sorting runs after duplicates are removed and is case-sensitive, so "Zlib" sorts before
    // "okio".
    builder.addItemsWithDividers(filteredLicenses.sortedWith(LicenseNameComparator()).map { createLicensesItem(it) })

    val modelList = builder.buildModels().toMutableList()
    modelList.add(SpacerItem(SpacerItem.Size.Pixel(0)))
    adapter.setItems(modelList, true)
  }

  companion object {
    private const val ASSET_PATH = "licenses"
    private const val LICENSE_LOCATION = "$ASSET_PATH/%s"
  }
}
