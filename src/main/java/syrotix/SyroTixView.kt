package syrotix

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.items.SwitchItem
import app.utils.AccessibilityHelper
import doubleswitchitem.SyroTixModel
import databinding.DoubleSwitchBinding

class SyroTixView(context: Context) : ConstraintLayout(context) {

    private val binding = DoubleSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // A new view starts with both switches cleared and the secondary one hidden.
        reset()
    }

    /**
     * The model's leftValue is updated before leftAction runs, so the listener sees the
     * new value.
     */
    fun setPrimaryProps(syroTixModel: SyroTixModel){
        // The secondary switch appears only when the primary is toggled on and leftEnabled is
        // true. A checked initial value alone does not reveal it (the row's holder shows it then).
        binding.primary.setProps(
            SwitchItem(
                key = syroTixModel.title ?: "",
                checked = syroTixModel.leftValue,
                subtitle = syroTixModel.subtitle,
                footnote = AccessibilityHelper.formatForSpeech(syroTixModel.subtitle ?: ""),
                onSwitchChanged = { _, primarySwitchModel ->
                    syroTixModel.leftValue = primarySwitchModel.checked
                    syroTixModel.leftAction?.invoke(this, syroTixModel)
                    setSecondarySwitchVisibility(primarySwitchModel.checked && syroTixModel.leftEnabled)
                },
            )
        )
    }

    fun setSecondaryProps(syroTixModel: SyroTixModel){
        binding.secondary.setProps(
            SwitchItem(
                key = syroTixModel.key,
                description = syroTixModel.description,
                checked = syroTixModel.rightValue,
                onSwitchChanged = { _, secondarySwitchModel ->
                    syroTixModel.rightValue = secondarySwitchModel.checked
                    syroTixModel.rightAction?.invoke(this, syroTixModel)
                }
            )
        )
    }

    fun reset(){
        binding.primary.clearModel()
        binding.secondary.clearModel()
        // Hides the secondary switch whatever the model's state is.
        setSecondarySwitchVisibility(false)
    }

    fun setSecondarySwitchVisibility(visible: Boolean) {
        binding.secondary.isVisible = visible
    }
}
