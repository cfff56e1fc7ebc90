/*
 * Draws a PhoneItemBlock as a flat button: an icon, then the name above a smaller label. A visible
 * tap and the accessibility click both call model.onItemClicked(model). Both lambdas are
 * remembered with model as the key, so they are rebuilt only when a different model instance is
 * passed in.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.resources.ids.R
import components.PhoneItemBlock
import icon.size.IconSize
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import app.support.buttonBackgroundColor
import modifiers.withTag as designModifier
import typography.bodyTextStyle
import typography.smallTextStyle

/**
 * Renders a phone item as a button with:
 * - Icon
 * - Name
 * - Label
 */

@Composable
   fun phoneItem(
        model: PhoneItemBlock
    ) {

    // The only button colour set here is the background, from buttonBackgroundColor().
    val cardColors = ButtonDefaults.buttonColors(backgroundColor = buttonBackgroundColor())
    val cardShape = MaterialTheme.shapes.small
    // The inner padding comes from the model through modelPadding, not from fixed values.
    val contentPadding = PaddingValues().modelPadding(model)

    // elevation is null on the Button below, so its look depends only on shape, colours and this
    // modifier.
    val modifier = Modifier
      .designModifier(model.tag)
      .semantics(
          mergeDescendants = true,
          properties = remember<SemanticsPropertyReceiver.() -> Unit>(model) {
              {
                  // A labelled onClick semantics action is set only when clickLabel is non-null.
                  // Without it, the Button's own click semantics apply.
                  model.clickLabel?.let { label ->
                      this.onClick(label = label) {
                          model.onItemClicked(model)
                          // Returning true reports the accessibility click as handled.
                          true
                      }
                  }
              }
          }
      )

    Button(
        onClick = remember(model) { { model.onItemClicked(model) } },
        modifier = modifier,
        elevation = null,
        shape = cardShape,
        colors = cardColors,
        contentPadding = contentPadding
    ) {
        Row(verticalAlignment = Alignment.CenterVertically)
        {

                              // Any icon from the model is forced to MEDIUM size whatever size it
                              // carries.
                              SGAIcon(
                                   props = model.icon?.copy(iconSize = IconSize.MEDIUM),
                                 modifier = Modifier.padding(end = dimensionResource(R.dimen.phone_item_icon_spacing))
                              )

      // weight(1f) gives the text column all the row width left after the icon.
      Column(modifier = Modifier.weight(1f)) {
                              SGAText(
                                  text = model.name,
                                  modifier = Modifier.padding(bottom = 2.dp),
                                  style = bodyTextStyle()
                              )

                              SGAText(
                                  text = model.label,
                                  color = R.color.phone_item_label,
                                  style = smallTextStyle()
                              )
                      }
}
    }

}
