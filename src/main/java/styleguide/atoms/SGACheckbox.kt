package styleguide.atoms

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import app.actions.CheckboxProps
import modifiers.withTag
import styleguide.R

@Composable
fun SGACheckbox(props: CheckboxProps, modifier: Modifier = Modifier) {
    // The props provide the state holder; it is kept for as long as the props stay the same
    val checkedState = remember(props) { props.checkedState }
    val itemDesc = stringResource(R.string.checkbox_click_label)
    val isChecked = checkedState.value
    val isEnabled = props.isEnabled
    // Order matters: isChecked is set first, then the local state that drives recomposition, so
    // onItemChecked receives props after isChecked is set.
    val toggleable: (Boolean) -> Unit = { checked ->
        props.isChecked = checked
        checkedState.value = checked
        props.onItemChecked?.invoke(props)
    }

    // Only the unchecked colour follows the item's style; the checked, checkmark and disabled
    // colours are fixed.
    val itemColors = CheckboxDefaults.colors(
        checkedColor = colorResource(R.color.checkbox_checked),
        uncheckedColor = colorResource(props.style.color),
        checkmarkColor = colorResource(R.color.checkbox_checkmark),
        disabledColor = colorResource(R.color.checkbox_disabled),
    )

    Checkbox(
        checked = isChecked,
        onCheckedChange = toggleable,
        enabled = isEnabled,
        colors = itemColors,
        modifier = modifier.withTag(props.testTag).then(
            remember(itemDesc, toggleable, checkedState) {
                Modifier.semantics(mergeDescendants = false) {
                    this.onClick(label = itemDesc) {
                        // Reads the state when the action runs rather than the captured isChecked,
                        // so the action always inverts the current value.
                        toggleable(!checkedState.value)
                        true
                    }
                }
            }
        ),
    )
}
