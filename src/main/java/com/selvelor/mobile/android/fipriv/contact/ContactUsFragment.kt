/*
 * Builds the contact-us list from contact groups that the view model loads, or from a bundled JSON
 * file when none arrive. onViewCreated sets up the RecyclerView with a ListController, observes
 * the view model's contactGroups and starts the first load. loadData turns the loading state on,
 * and every observer emission turns it off. Each emission passes through showContactGroups, which
 * flattens groups into a header, then that group's contact rows, with an optional annotation at
 * the end. Clicks go to PhoneContactAction, EmailContactAction or a link dialog.
 */
package com.selvelor.mobile.android.fipriv.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.IconProps
import app.adapter.ListController
import app.items.BaseItemModel
import app.items.ClickableItem
import app.items.ColoredItem
import app.items.HeadingSection
import app.items.ListItemModel
import app.items.SpacerItem
import app.utils.ModelListBuilder
import components.Heading
import com.google.gson.Gson
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.contact.domain.ContactDTO
import com.selvelor.mobile.android.fipriv.contact.domain.ContactGroupListDTO
import com.selvelor.mobile.android.fipriv.contact.domain.ContactListDTO
import contacts.ContactGroupsViewModel
import app.divider.DividerDecoration as ListItemDecoration
import androidx.navigation.NavController
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import view.model.SpecialTextModel

class ContactUsFragment : BaseToolbarFragment() {
    /**
     * The viewModels() delegate scopes the view model to this fragment, and its contactGroups
     * LiveData delivers the results of loadContactGroups.
     */
    private val viewModel: ContactGroupsViewModel by viewModels()

    /**
     * Returned by getNavObserver. On a NavController change it re-sends the screen event and
     * reloads, but only while this fragment is the current destination.
     */
    private val controllerObserver = object : Observer<NavController> {
        override fun onChanged(controller: NavController) {
            if (isOnCurrentDestination()) {
                SHBAnalyticsTracker.sendScreenWithTitle(
                    screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_CONTACT_US
                )
                loadData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.menu_contact_us))

        // The adapter is assigned before the observer is registered, so emissions handled in
        // showContactGroups find it set.
        adapter = ListController()
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@ContactUsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ListItemDecoration(context))
        }
        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed. Every emission
        // ends the loading state, whatever its content.
        viewModel.contactGroups.observe(viewLifecycleOwner) { contactGroups ->
            setLoading(false)
            // A null emission, or one whose inner value is null, falls back to the bundled
            // defaults instead of leaving the list empty.
            val groupList = contactGroups?.value
            if (groupList != null) {
                showContactGroups(groupList)
            } else {
                loadDefaultContacts()
            }
        }
        loadData()
    }

    override fun getNavObserver(): Observer<NavController>? = controllerObserver

    override fun loadData() {
        setLoading(true)
        // The cast requires the host to be a BaseActionBarActivity; any other host throws
        // ClassCastException here.
        viewModel.loadContactGroups(activity as BaseActionBarActivity)
    }

    private fun loadDefaultContacts() {
        // Load and show this from raw resource instead of server
        val inputStream: InputStream = resources.openRawResource(R.raw.contact_us_default)
        val reader = BufferedReader(InputStreamReader(inputStream))
        // use closes the reader and the raw stream even if Gson throws. A parse error propagates
        // to the caller.
        val contactGroups: ContactGroupListDTO = reader.use { Gson().fromJson(it, ContactGroupListDTO::class.java) }
        showContactGroups(contactGroups)
    }

    private fun showContactGroups(contactGroups: ContactGroupListDTO) {
        val builder = ModelListBuilder()
        builder.clearModels()

        // Null group or contact lists are skipped. Rows keep the source order: each group's header
        // comes directly before its own contacts.
        contactGroups.contactGroups?.forEach { contactGroup ->
            builder.addModel(buildGroupHeader(contactGroup))
            contactGroup.contacts?.forEach { contact ->
                builder.addItemsWithDividers(buildContactItems(contact))
            }
        }
        // The annotation is added once, after all groups, as a single-paragraph heading section.
        contactGroups.annotation?.let {
            builder.addModel(
                HeadingSection(
                    paragraphs = listOf(HeadingSection.Paragraph(text = it))
                )
            )
        }

        // Replaces the adapter's models with the fully rebuilt list. Nothing is shown if the
        // adapter is null.
        adapter?.setModels(builder.buildModels(), true)
        focusRootView()
    }

    private fun buildContactItems(contact: ContactDTO): List<BaseItemModel> {
        // PHONE and EMAIL each give one row with a click action, and WEB gives one or two rows.
        // Any other type, including null, gives no rows.
        return when (contact.type) {
            ContactDTO.Type.PHONE -> listOf(
                buildContactItem(
                    R.drawable.myoffice_phone,
                    contact,
                    PhoneContactAction(
                            contact,
                            this
                        )
                )
            )

            ContactDTO.Type.EMAIL -> listOf(
                buildContactItem(
                    R.drawable.mail,
                    contact,
                    EmailContactAction(
                            contact,
                            this
                        )
                )
            )

            ContactDTO.Type.WEB -> buildContactDetails(contact)

            else -> {
                emptyList()
            }
        }
    }

    /**
     * A null description or contact value is shown as empty text. The trailing element is present
     * only when specialText is non-null.
     */
    private fun buildContactItem(icon: Int, contact: ContactDTO, clickHandler: ((SGList2ItemLightView?, ListItemModel) -> Unit)?): ListItemModel {
        return ListItemModel(
            image = ListItemModel.Image(
                drawable = IconProps(icon)
            ),
            primaryText = ListItemModel.PrimaryText(contact.description ?: ""),
            additionalTexts = listOf(ListItemModel.AdditionalText(contact.contact ?: "")),
            trailingIcon = contact.specialText?.let { SpecialTextModel(it) },
            clickHandler = clickHandler,
            contentDescription = getString(R.string.accessibility_contact_open_details)
        )
    }

    private fun buildContactDetails(contact: ContactDTO): List<BaseItemModel> {
        // listOfNotNull drops the heading when description is null. For example, a WEB contact
        // with description "Website" yields two items, and one without a description yields only
        // the clickable item keyed by specialText or "".
        return listOfNotNull(
            contact.description?.let { ColoredItem(tag = it, caption = it) },
            ClickableItem(
                key = contact.specialText ?: "",
                onItemClicked = { _, _ ->
                    UIManager.showLinkDialog(
                        requireActivity(),
                        contact.description,
                        getString(R.string.open_link_in_browser),
                        contact.contact
                    )
                }
            )
        )
    }

    private fun buildGroupHeader(contactGroup: ContactListDTO): BaseItemModel {
        // A header is built only when both title and subtitle are non-null. Given a title but a
        // null subtitle, the group gets a SpacerItem instead.
        return if (contactGroup.title != null &&
            contactGroup.subtitle != null
        ) {
            ColoredItem(
                contactGroup.title,
                keyStyle = Heading.StatusMessage(contactGroup.subtitle)
            )
        } else {
            SpacerItem()
        }
    }
}
