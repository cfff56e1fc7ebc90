/*
 * Builds and shares an issue report from a text input, the screenshot held by the activity's
 * shared ImageViewModel, and a send button. Tapping the image opens IssueReportDrawActivityV2 with
 * the current Uri, and the Uri it returns is loaded back into the model, whose drawable LiveData
 * refreshes the preview. Send assembles the typed text plus app and device details and fires an
 * ACTION_SEND intent with the image as EXTRA_STREAM. model is assigned in onViewCreated, before
 * the image click or the result callback can use it.
 */
package com.selvelor.android.resources.development

import activityresult.contracts.StartActivityForResult
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.common.AppPrefs
import app.common.AppVersionProvider
import app.common.ServerApiVersion
import app.items.CardListItem
import app.message.StringResources
import app.ui.binding2.ButtonInputBinding
import obrinex.ImageViewModel
import view.model.PrimaryButton

class IssueReportFragment : Fragment() {

    companion object

    private lateinit var binding: ButtonInputBinding
    private lateinit var model: ImageViewModel
    /**
     * registerForActivityResult must be called before the fragment reaches CREATED, which a
     * property initializer satisfies; a result without data passes a null Uri to loadImage.
     */
    private val screenshotLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            activity?.let { activity ->
                activity.contentResolver?.let { resolver ->
                    model.loadImage(
                        resolver,
                        result.data?.getParcelableExtra<Uri>("screen_shot_uri_extra")
                    )
                }
            }
        }


    /**
     * Each pair becomes one "KEY: value" line in insertion order, app details first, and pairs
     * whose value is null are dropped, e.g. ("MODEL", "X1") appends "MODEL: X1\n".
     */
    private fun appendDeviceInfo(sb: StringBuilder) {
        buildList<Pair<String, String?>> {
            apply {
                //APP INFO
                add(Pair("REFNUMBER", AppPrefs.lastTestUserRefNbr(context)))
                // requireContext throws if the fragment is detached, unlike the context-based
                // entries around it.
                add(Pair("APP_VERSION_NAME", AppVersionProvider.getVersionName(requireContext())))
                add(Pair("APP_VERSION_CODE", AppVersionProvider.getVersionCode(requireContext()).toString()))
                // Without a context this value is null, so the line is left out of the report.
                add(Pair("MOBI API", context?.let { ServerApiVersion.getApiVersion(it) }))
                add(Pair("GIT COMMIT", getString(StringResources.git_commit)))
                add(Pair("GIT BRANCH", getString(StringResources.git_branch)))
                add(Pair("BUILD NUMBER", getString(StringResources.build_number)))

                //DEVICE INFO
                add(Pair("BRAND", Build.BRAND))
                add(Pair("MANUFACTURER", Build.MANUFACTURER))
                add(Pair("MODEL", Build.MODEL))
                add(Pair("VERSION.SDK_INT", Build.VERSION.SDK_INT.toString()))
                add(Pair("BOARD", Build.BOARD))
                add(Pair("BOOTLOADER", Build.BOOTLOADER))
                add(Pair("DEVICE", Build.DEVICE))
                add(Pair("DISPLAY", Build.DISPLAY))
                add(Pair("FINGERPRINT", Build.FINGERPRINT))
                add(Pair("HARDWARE", Build.HARDWARE))
                add(Pair("HOST", Build.HOST))
                add(Pair("ID", Build.ID))
                add(Pair("PRODUCT", Build.PRODUCT))
                add(Pair("TAGS", Build.TAGS))
                add(Pair("TYPE", Build.TYPE))
                add(Pair("USER", Build.USER))
                add(Pair("VERSION.BASE_OS", Build.VERSION.BASE_OS))
                add(Pair("VERSION.CODENAME", Build.VERSION.CODENAME))
                add(Pair("VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL))
                add(Pair("VERSION.RELEASE", Build.VERSION.RELEASE))
                add(Pair("VERSION.SECURITY_PATCH", Build.VERSION.SECURITY_PATCH))
            }
        }.forEach { info ->
            info.second?.let {
                sb.append(String.format("%s: %s\n", info.first, it))
            }
        }
    }

    /**
     * Passing the model's current Uri means a second drawing pass starts from the previously
     * annotated image.
     */
    private fun launchDrawActivity() {
        val intent = Intent(context, IssueReportDrawActivityV2::class.java).apply {
            putExtra("screen_shot_uri_extra", model.uri)
        }
        screenshotLauncher.launch(intent)
    }

    /**
     * The user's text comes first, then a blank line, then the key-value details.
     */
    private fun buildShareText(): String {
        val buf = StringBuilder().apply {
            append(binding.inputView.getText(true))
            append("\n\n")
            appendDeviceInfo(this)
        }
        return buf.toString()
    }

    private fun shareReport() {
        val shareText = buildShareText()
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_SUBJECT, getString(StringResources.issue_report_title))
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_STREAM, model.uri)
        }
        activity?.startActivity(shareIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonInputBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Activity scope gives this fragment the same model IssueReportActivityV2 loaded the
            // screenshot into.
            model = ViewModelProvider(it).get(ImageViewModel::class.java)
            model.drawable.observe(viewLifecycleOwner) { drawable ->
                binding.iconView.setImageDrawable(drawable)
                // The click listener is only set once a drawable arrives, so tapping before the
                // first image has loaded does nothing.
                binding.iconView.setOnClickListener {
                    launchDrawActivity()
                }
            }
        }
        // The send button is a single PrimaryButton in a CardListItem, and its click arguments are
        // ignored.
        binding.buttonView.setProps(
            CardListItem(
                cards = listOf(
                    PrimaryButton(
                        getString(StringResources.issue_report_send),
                        onClick = { _, _ -> shareReport() }
                    )
                )
            )
        )
    }
}
