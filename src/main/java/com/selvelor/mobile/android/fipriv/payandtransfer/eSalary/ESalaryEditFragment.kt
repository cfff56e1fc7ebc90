/*
 * Lets the user rename eSalary providers. It observes the activity-scoped provider data, builds a
 * label and an input field for each provider, and sends the edited names back with a PUT. Each
 * field's validator records non-empty text in the aliases map, keyed by provider name, and the
 * save button turns that map into name/alias pairs. A shared input filter blocks characters
 * outside the context's allowed set, and the field length comes from the context's maximum, which
 * is stored as text. A successful save shows a toast and goes back, and a failure shows the error.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.eSalary

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.items.CardListItem
import app.items.ColoredItem
import app.items.InputField
import app.items.SpacerItem
import app.network.RestClientWrapper
import toast.ToastHelper as ToastUtils
import app.utils.ModelListBuilder
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.EsalaryProvidersContextDTO
import esalary.EsalaryProvidersViewModel
import androidx.navigation.NavController
import app.keyboard.Result
import app.divider.DividerDecoration as ListDividerDecoration
import progressdialog.UIManager
import view.model.PrimaryButton

class ESalaryEditFragment : BaseToolbarFragment() {
    /**
     * Scoped to the activity, so the same loaded providers are read both for display and again
     * when saving.
     */
    private val viewModel: EsalaryProvidersViewModel by activityViewModels()
    /**
     * Maps provider name to typed alias. Only entries recorded here by the field validators are
     * sent on save.
     */
    private val aliases: MutableMap<String, String> = mutableMapOf()
    private lateinit var itemBuilder: ModelListBuilder

    /**
     * Returns an observer that does nothing when navigation changes.
     */
    override fun getNavObserver(): Observer<NavController> = object : Observer<NavController> {
        override fun onChanged(controller: NavController) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.esalary_change_names))

        adapter = ListController()
        itemBuilder = ModelListBuilder()
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(ListDividerDecoration(it.context))
        }

        // Bound to the view lifecycle. Loading is cleared on each emission. A null result or a
        // failure shows an error titled with the screen title; otherwise the list is rebuilt.
        viewModel.getProviders().observe(this.viewLifecycleOwner, {
            setLoading(false)
            it?.getOrNull()?.let {
                showProviders(it)
            } ?: showError(getString(R.string.esalary_change_names), it?.exceptionOrNull())
        })
    }

    /**
     * Nothing is loaded here, because the data arrives through the providers observer.
     */
    override fun loadData() {
    }

    private fun showProviders(providers: EsalaryProvidersContextDTO) {
        val filter = createInputFilter(providers)
        // The maximum arrives as text. For example, "40" gives 40, while a missing, empty or
        // non-numeric value such as "abc" falls back to 0.
        val maxNumberOfCharacters = providers.maxNumberOfCharacters ?: ""
        val maxLength = try {
            Integer.parseInt(maxNumberOfCharacters)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
        itemBuilder.run {
            // The models are cleared first, so each emission replaces the list instead of
            // appending to it.
            clearModels();
            addModel(SpacerItem())
            providers.esalaryProviders?.forEach { p ->
                addModel(ColoredItem(p.name))
                // Only non-empty text is stored, keyed by provider name. Clearing a field drops its
                // entry, and providers with a null or empty name are never recorded.
                addModel(InputField(
                    key = p.name ?: "",
                    label = getString(R.string.esalary_edit_provider_name),
                    placeholder = getString(R.string.esalary_edit_provider_hint),
                    value = InputField.Value(p.alias ?: ""),
                    inputFilters = listOf(filter),
                    maxLength = maxLength,
                    validator = { _, m, _ ->
                        if(m.value.text.isNotEmpty()) p.name?.takeIf { it.isNotEmpty() }?.let { aliases[it] = m.value.text }
                        else p.name?.let { aliases.remove(it) }
                        Result.success(m.value.text)
                    }
                    ))
                addModel(SpacerItem())
            }
            // The save button is added only when at least one provider is listed.
            if(providers.esalaryProviders.orEmpty().isNotEmpty()) {
                addModel(CardListItem(listOf(PrimaryButton(
                        getString(R.string.esalary_save_provider_name),
                        onClick = { v, m -> saveProviders() }
                ))))
            }
        }
        adapter?.setModels(itemBuilder.buildModels(), true)
        setLoading(false)
        focusRootView()
    }

    private fun createInputFilter(providers: EsalaryProvidersContextDTO): InputFilter {
        // One filter instance is shared by every field, and it reads the allowed set from this
        // providers object.
        return InputFilter { source, start, end, dest, dstart, dend -> filterAllowedCharacters(providers, source, start, end, dest, dstart, dend) }
    }

    // Rejects the whole input when any character is outside the provider's allowed set
    private fun filterAllowedCharacters(providers: EsalaryProvidersContextDTO, source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var i = start
        while (i < end) {
            // Each character is checked as a one-character substring of allowedCharacters. A null
            // set gives null rather than false, so nothing is blocked. For example, with "abc"
            // allowed, typing or pasting "ab1" returns "" and inserts nothing.
            if (providers.allowedCharacters?.contains(source[i].toString()) == false) {
                return ""
            }
            i++
        }
        // Returning null accepts the source unchanged under the InputFilter contract.
        return null
    }

    private fun saveProviders() {
        viewModel.getProviders().value?.getOrNull()?.let {
            // If the context has no link for this relation, the save ends without sending a
            // request.
            val link = it.getLink(this.getString(R.string.rel_esalary_provider_alias)) ?: return@let
            val providerList = buildProviderList()
            // When the alias map is empty, no request is sent and no progress dialog is shown.
            if (providerList.size > 0) {
                val progressDialog = UIManager.showProgressDialog(this.activity)
                // The body is the list of name/alias maps, and the response is read as Void.
                RestClientWrapper.putWithPayload(link, Void::class.java, providerList) { res ->
                    if (res.isSuccess) {
                        ToastUtils.showToast(requireActivity(), R.string.esalary_changes_saved)
                        activity?.onBackPressed()
                    } else {
                        UIManager.showErrorFromResponse(activity as? BaseActionBarActivity, res.exceptionOrNull(), false)
                    }
                    // The progress dialog is dismissed after either outcome, once the callback
                    // runs.
                    UIManager.dismissProgressDialog(progressDialog)
                }
            }
        }
    }

    /**
     * Turns each alias entry into its own map. For example, {"ProviderA": "Pay"} becomes [{"name":
     * "ProviderA", "alias": "Pay"}]. The order follows the insertion order of the aliases map.
     */
    private fun buildProviderList(): List<Map<String, String>> {
        val providers: MutableList<Map<String, String>> = ArrayList()
        for (p: MutableMap.MutableEntry<String, String> in aliases.entries) {
            val provider: MutableMap<String, String> = HashMap()
            provider["name"] = p.key
            provider["alias"] = p.value
            providers.add(provider)
        }
        return providers
    }
}
