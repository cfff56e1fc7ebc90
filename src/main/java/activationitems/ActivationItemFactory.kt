package activationitems

import android.content.Context
import app.items.BaseItemModel
import app.items.InputField
import tfa.activation.createChallengeContent
import tfa.activation.createTextField
import traits.ItemTrait

/** Marks the card reader's answer code field among a screen's items. */
class AnswerCodeValidator : ItemTrait()

/** The card reader activation's items: the challenge's steps and the answer code field. */
object ActivationItemFactory {
    fun createChallengeItem(ctx: Context, challenge: String): BaseItemModel = createChallengeContent(ctx, challenge)

    fun createAnswerCodeField(ctx: Context, title: String, maxLength: Int, maxLineLength: Int, numpadConfig: InputField.NumpadConfiguration): InputField =
        createTextField(ctx, title, maxLength, maxLineLength, numpadConfig).apply { itemTraits.add(AnswerCodeValidator()) }
}
