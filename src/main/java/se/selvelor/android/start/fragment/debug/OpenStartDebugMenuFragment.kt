/*
 * Shows a bottom-sheet debug menu whose entries open debug activities, fetch a branch list, toggle
 * analytics toasts, set a mock request header or switch API versions. onCreateView registers the
 * fragment as the dialog's show listener so onShow can style and fully expand the sheet.
 * onViewCreated builds the entries, wraps each click with haptic feedback and hands the list to
 * the adapter. Branch results go to a view model scoped to the host activity, so they outlive this
 * sheet, which closes once the request finishes.
 */
package se.selvelor.android.start.fragment.debug

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import mobi.dorrevia.select.BranchSelectViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvelor.android.resources.SHBAnalyticsInspectActivity
import com.selvelor.android.resources.VersionInfoActivity
import com.selvelor.android.resources.analytics.debug.MobiAnalyticsDebugActivity
import com.selvelor.android.resources.development.IssueReportActivityV2
import com.selvelor.android.resources.development.ObriNexActivity
import com.selvelor.android.resources.push.debug.TestSendPushActivity
import headers.StringMap
import app.screen.apiVersionsLink
import app.screen.dummyComponentsLink
import listing.ItemList
import app.auth.link.OpenStartMenuItemModel
import app.network.RestClientWrapper
import app.theme.OpenStartActivity
import progressdialog.UIManager
import resources.R
import app.rest.error.Result
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.start.domain.DockerResponseDTO
import se.selvelor.android.start.fragment.debug.ApiVersionConfig.ApiVersionKind
import app.session2.SessionLinks
import app.common.AppConfig
import app.common.AppPrefs

class OpenStartDebugMenuFragment : BottomSheetDialogFragment(), DialogInterface.OnShowListener {

    /**
     * Created with the fragment, attached to the RecyclerView and filled in onViewCreated.
     */
    private val adapter = ItemList()

    /**
     * activityViewModels shares this instance with the host activity, so showNoBranch or
     * showBranches still reach it after this sheet is dismissed.
     */
    private val viewModel: BranchSelectViewModel by activityViewModels()

    /**
     * Shows a progress dialog and fetches the branch list with a refresh header. On success it
     * reports either no branches or the array to the view model; on failure it shows the error
     * from the response.
     */
    private fun loadDockerResponses() {
        val progressDialog = UIManager.showProgressDialog(activity)
        val headers = StringMap()
        // Header name and value both come from string resources.
        headers[getString(R.string.docker_header_key)] = getString(R.string.docker_header_refresh_value)
        RestClientWrapper.fetchWithOptions(AppConfig(requireActivity()).createEmptyLink() , Array<DockerResponseDTO>::class.java, headers) { result: Result<Array<DockerResponseDTO>> ->
            if (result.isSuccess) {
                val dtos = result.value
                // A null array and a zero-length array are both treated as no branches.
                if (dtos.isNullOrEmpty()) {
                    viewModel.showNoBranch()
                }
                else {
                    viewModel.showBranches(dtos)
                }
            } else {
                UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
            }
            // Runs after both the success and failure paths, so the progress dialog is removed and
            // the sheet closes whatever the result.
            UIManager.dismissProgressDialog(progressDialog)
            dismiss()
        }
    }

    private fun buildMenuItems(): List<OpenStartMenuItemModel> {
        // When the host is not an OpenStartActivity the menu is left empty rather than failing.
        val openStartActivity : OpenStartActivity = activity as? OpenStartActivity ?: return emptyList()
        val menuItems = mutableListOf<OpenStartMenuItemModel>(
            OpenStartMenuItemModel(getString(R.string.debug_menu_navigate)) { _, _ ->
                findNavController().navigate(R.id.debug_menu_destination)
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_docker)) { _, _ ->
                loadDockerResponses()
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_version_info)) { _, _ ->
                startActivity(VersionInfoActivity.VersionInfoIntent(openStartActivity))
                // Entries that launch another screen close the sheet; navigate, issue report, mock
                // options and the dummy components entry leave it open.
                dismiss()
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_rest_debug)) { _, _ ->
                startActivity(Intent(openStartActivity, ObriNexActivity::class.java))
                dismiss()
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_toggle_analytics_toast)) { _, _ ->
                toggleToast()
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_analytics_inspect)) { _, _ ->
                startActivity(SHBAnalyticsInspectActivity.createIntent(openStartActivity))
                dismiss()
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_mobi_analytics)) { _, _ ->
                startActivity(MobiAnalyticsDebugActivity.builder(openStartActivity))
                dismiss()
            },
            OpenStartMenuItemModel(getString(R.string.debug_menu_issue_report)) { _, _ -> IssueReportActivityV2.launch(openStartActivity) },
            OpenStartMenuItemModel(getString(R.string.debug_menu_mock_options)) { _, _ -> showMockOptionsDialog(openStartActivity) },
            OpenStartMenuItemModel(getString(R.string.push_debug_title)) { _, _ ->
                startActivity(Intent(openStartActivity, TestSendPushActivity::class.java))
                dismiss()
            },
        )

        // The last two groups of entries depend on links that may be absent, so they are appended
        // only when present.
        val sessionLinks = SessionLinks
        //API version options
        sessionLinks.apiVersionsLink()?.run {
            // %S upper-cases its argument, so the open/secure label appears in capitals after the
            // shared API version text.
            menuItems.add(OpenStartMenuItemModel(String.format("%s (%S)",
                getString(R.string.debug_menu_api_version),
                getString(R.string.debug_menu_api_version_open))) { _, _ ->
                runAction(openStartActivity, ApiVersionKind.OPEN)
            })
            menuItems.add(OpenStartMenuItemModel(String.format("%s (%S)",
                getString(R.string.debug_menu_api_version),
                getString(R.string.debug_menu_api_version_secure))) { _, _ ->
                runAction(openStartActivity, ApiVersionKind.SECURE)
            })
        }

        // Uses the link's own title both as the menu label and as the title passed to the
        // activity.
        sessionLinks.dummyComponentsLink()?.let { link ->
            menuItems.add(OpenStartMenuItemModel(link.title) { _, _ ->
                startActivity(DemoDynamicComponentsActivity.createIntent(openStartActivity, link.title, link))
            })
        }
        return menuItems
    }

    private fun showMockOptionsDialog(openStartActivity: OpenStartActivity) {
        // Cancelable, so backing out closes the dialog without touching the session headers.
        val builder = AlertDialogBuilder(openStartActivity, R.style.debug_dialog_theme)
        builder.setCancelable(true)
        builder.setTitle(openStartActivity.getString(R.string.debug_menu_mock_options))

        // Starts on the first option, so that option is preselected and becomes the header value
        // if OK is pressed without choosing.
        var selectedHeader = MOCK_OPTIONS.first()
        builder.setSingleChoiceItems(
            MOCK_OPTIONS.toTypedArray(),
            MOCK_OPTIONS.indexOf(selectedHeader)
        ) { d, which ->
            selectedHeader = MOCK_OPTIONS[which]
        }

        // Applies the chosen value as the X-SHB-Mock header through
        // RestClientWrapper.applySession.
        builder.setPositiveButton(android.R.string.ok) { d, _ ->
            RestClientWrapper.applySession(StringMap().apply { this["X-SHB-Mock"] = selectedHeader })
            d.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Builds an ApiVersionConfig for the given kind; only when it reports a change does the sheet
     * close and the activity's session reset.
     */
    private fun runAction(openStartActivity: OpenStartActivity, kind: ApiVersionKind) {
        val apiVersionConfig = ApiVersionConfig(openStartActivity, kind)
        apiVersionConfig.setOnChangeListener {
            dismiss()
            // Resetting after dismiss means the next session starts with the newly chosen API
            // version in place.
            openStartActivity.resetSession()
        }
    }

    /**
     * Flips the stored analytics toast preference and copies the new value straight into the
     * tracker, so it takes effect without rereading preferences.
     */
    private fun toggleToast() {
        val currentSetting = AppPrefs.gaToasts(context)
        AppPrefs.gaToasts(context, !currentSetting)
        SHBAnalyticsTracker.showToastEnabled = !currentSetting
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
        Bundle?
    ): View? {
        // dialog is nullable; with no dialog no listener is set and onShow never runs.
        dialog?.setOnShowListener(this)
        return inflater.inflate(R.layout.fragment_open_start_debug_menu, container, false)
    }

    /**
     * Colours the sheet container and opens it fully expanded each time the dialog is shown.
     */
    override fun onShow(di: DialogInterface?) {
        (di as? BottomSheetDialog)?.run {
            // design_bottom_sheet is the container view that the Material BottomSheetDialog
            // creates.
            val bottomSheet =
                findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.run {
                setBackgroundColor(ResourcesCompat.getColor(resources, R.color.debug_menu_background, null))
                BottomSheetBehavior.from(this).run {
                    // 3 is BottomSheetBehavior.STATE_EXPANDED.
                    setState(3)
                    // With skipCollapsed set and a peek height of 0, dragging the sheet down hides
                    // it instead of leaving a collapsed strip.
                    setSkipCollapsed(true)
                    setPeekHeight(0)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wrap each item's click action so that it also gives haptic feedback
        val menuItems = ArrayList<OpenStartMenuItemModel>().apply {
            buildMenuItems().forEach { model ->
                add(
                    OpenStartMenuItemModel(
                        model.title,
                        model.iconRes
                    ) { v, itemModel ->
                        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                        // The original action may be null; then the tap only gives haptic
                        // feedback.
                        model.onClick?.invoke(v, itemModel)
                    }
                )
            }
        }

        view.findViewById<RecyclerView>(R.id.debug_menu_list).run {
            layoutManager = LinearLayoutManager(activity)
            // The list's size does not depend on its contents, which lets the RecyclerView skip
            // some layout work.
            setHasFixedSize(true)
            adapter = this@OpenStartDebugMenuFragment.adapter
        }
        // Items are set after the adapter is attached; the list is rebuilt each time the view is
        // created.
        adapter.setItems(menuItems)
    }

    companion object {
        // Values offered for the X-SHB-Mock request header
        private val MOCK_OPTIONS = arrayListOf<String>(
            "stub-ipidfr", "stub-stable", "record-ipdfr", "record-stable"
        )
    }
}
