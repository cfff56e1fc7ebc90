/*
 * Runs a debug screen for sending a test push notification. onCreate wires the list to
 * listController, shows a progress dialog and loads the push channel types on the IO dispatcher.
 * It then calls showPushDebug on the main thread, which builds a destination selector, title and
 * body fields, and a send button. The selected destination lives in a local variable that both the
 * selector callback and the send button's closure capture. The send button reads the field texts
 * back from listController.items through their DataKey traits and PUTs a message specification,
 * reporting the outcome in a toast.
 */
package com.selvelor.android.resources.push.debug

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ListController
import app.utils.ModelListBuilder
import view.model.ButtonModel
import app.ui.binding2.NumpadListBinding
import app.spacing.SpacingDecoration
import app.keyboard.Result as FormatResult
import app.items.CardListItem
import app.items.InputField
import app.items.KeyValueItem
import app.items.ListItemModel
import app.items.SpacerItem
import app.items.TextListItem
import app.network.RestClientWrapper
import progressdialog.UIManager
import resources.R
import app.session2.SessionLinks
import traits.DataKey
import traits.IdTrait
import traits.filterByDataKey

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.push.domain.MessageResponseDTO
import com.selvelor.android.resources.push.domain.MessageSpecificationDTO
import com.selvelor.android.resources.push.domain.PreferenceChannelSubTypeDTO
import com.selvelor.android.resources.push.domain.PushChannelTypesDTO

import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

class TestSendPushActivity: BaseActionBarActivity() {

    private lateinit var binding: NumpadListBinding

    private val listController = ListController()

    private suspend fun getPushTypes(): PushChannelTypesDTO? {
        // Below API O no request is made, so the screen is built with null types, an empty
        // selector and no destination.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null
        // A missing "push-types" link also yields null rather than an error.
        return SessionLinks.getLink("push-types")?.let {
            RestClientWrapper.suspendGetGeneric(
                it,
                PushChannelTypesDTO::class.java
            ).value
        }
    }

    private fun showPushDebug(types: PushChannelTypesDTO?) {
        // Flatten push types into their sub types, tagging each with its parent id
        val subTypes = types?.pushTypes?.flatMap {
            // A push type whose subTypes is null becomes one synthetic entry built from its own id
            // (passed twice) and description. A push type with an empty subTypes list contributes
            // nothing.
            it.subTypes?.map { t ->
                t.copy(parentId = it.id)
            } ?: listOf(
                PreferenceChannelSubTypeDTO(
                    it.id,
                    it.id,
                    it.description
                )
            )
        }
        // Shared by the selector callback and the send button; starts as the first sub type,
        // matching the entry the selector shows as selected.
        var selectedDestination: PreferenceChannelSubTypeDTO? = subTypes?.firstOrNull()

        val builder = ModelListBuilder().apply {
            binding.contentBinding.toolbar.title = getString(R.string.push_debug_title)
            addModel(SpacerItem())
            addModel(KeyValueItem(key = KeyValueItem.Key(getString(R.string.push_debug_key))))
            addModel(SpacerItem())
            // A null destination clears the choice. Otherwise the first sub type with that id is
            // used, so duplicate ids resolve to the earliest entry.
            addModel(createTypeSelector(subTypes) { destination ->
                selectedDestination =
                    if (destination != null && subTypes != null) subTypes.first { it.id == destination } else null
            })
            // The DataKey trait is how the send button later finds this field among
            // listController.items.
            addModel(
                InputField(
                    key = "title",
                    label = getString(R.string.push_debug_input_title_key),
                    value = InputField.Value(text = getString(R.string.push_debug_input_title_default)),
                    formatter = { _, model, _ -> FormatResult.success(model.value.text) }
                ).apply { itemTraits.add(DataKey("title")) })
            addModel(
                InputField(
                    key = "body",
                    label = getString(R.string.push_debug_input_body_key),
                    value = InputField.Value(text = getString(R.string.push_debug_input_body_default)),
                    formatter = { _, model, _ -> FormatResult.success(model.value.text) }
                ).apply { itemTraits.add(DataKey("body")) })
            addModel(
                CardListItem(
                    cards = listOf(
                        ButtonModel(
                            type = ButtonVariant.PRIMARY,
                            text = getString(R.string.push_debug_send),
                            onClick = { _: View, _: ButtonModel ->
                                val items = listController.items
                                val title = items.filterByDataKey("title").filterIsInstance<InputField>().firstOrNull()?.value?.text ?: ""
                                val body = items.filterByDataKey("body").filterIsInstance<InputField>().firstOrNull()?.value?.text ?: ""
                                SessionLinks.getLink("push-send")?.let {
                                    // If the "push-send" link is absent, the click does nothing
                                    // and shows no toast.
                                    RestClientWrapper.putGeneric(
                                        link = it,
                                        type = MessageResponseDTO::class.java,
                                        entity = MessageSpecificationDTO(
                                            title,
                                            body,
                                            selectedDestination?.id,
                                            selectedDestination?.parentId
                                        )
                                    ) {
                                        // The exception message wins. Otherwise the first response
                                        // error message is used, and otherwise the formatted send
                                        // string filled with title and body. For example, no
                                        // exception and no error yields that format string with
                                        // the two texts.
                                        var msg: String? = it.exception?.message
                                        val errorMessage =
                                            it.value?.response?.firstOrNull()?.error?.errorMessage
                                        if (msg == null)
                                            msg = errorMessage
                                                ?: String.format(
                                                    getString(R.string.push_debug_send_toast),
                                                    title,
                                                    body
                                                )

                                        Toast.makeText(
                                            this@TestSendPushActivity,
                                            msg,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            })


                    )
                ))
            // Submitted once, after every model is added, so the list shows the spacers, key row,
            // selector, two fields and button card in that order.
            listController.submit(
                buildModels(),
                true
            )
        }
    }

    private fun createTypeSelector(
        subTypes: List<PreferenceChannelSubTypeDTO>?,
        onSelected: (destination: String?) -> Unit
    ): TextListItem {
        val title = getString(R.string.push_debug_type)
        // Only index 0 is marked selected, which matches selectedDestination starting as the first
        // sub type. Null subTypes give null items.
        val items = subTypes?.mapIndexed { index, v ->
            ListItemModel(
                primaryText = ListItemModel.PrimaryText(v.description ?: ""),
                selected = index == 0
            ).also {
                // Items whose sub type has no id get no IdTrait.
                v.id?.let { id ->
                    it.itemTraits.add(IdTrait(id))
                }
            }
        }?.toMutableList()
        return TextListItem(
            title = title,
            selectedItem = items?.firstOrNull { it.selected },
            items = items,
            hint = title,
            dialogTitle = title,
            onChange = { selectedAccount ->
                onSelected((selectedAccount.value as String).toString())
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before showPushDebug runs, because that method sets the toolbar
        // title through it.
        binding = NumpadListBinding.inflate(layoutInflater)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setContentView(binding.root, params)
        findViewById<RecyclerView>(R.id.listView)?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Attaching listController as the adapter is what makes the later submit visible.
            adapter = listController
            addItemDecoration(SpacingDecoration(context))
        }
        // The dialog is shown before the request starts and is dismissed from the IO coroutine
        // once the types, or null, arrive.
        val pd = UIManager.showProgressDialog(this)
        lifecycleScope.launch(Dispatchers.IO) {
            // The let call runs even when the result is null, so the screen is always built after
            // loading.
            getPushTypes().let {
                UIManager.dismissProgressDialog(pd)
                // showPushDebug touches views and the list adapter, so it is switched back to the
                // main dispatcher.
                withContext(Dispatchers.Main) {
                    showPushDebug(it)
                }
            }
        }
    }

    companion object
}
