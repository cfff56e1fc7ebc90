package syrotix

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.items.SwitchItem
import app.utils.AccessibilityHelper
import switchmodel.DoubleSwitchModel
import databinding.DoubleSwitchBinding

class SyroTixView(context: Context) : ConstraintLayout(context) {

    private val binding = DoubleSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // A new view starts with both switches cleared and the secondary one hidden.
        reset()
    }

    /**
     * The model's primaryState is updated before primaryListener runs, so the listener sees the
     * new value.
     */
    fun setPrimaryProps(syroTixModel: DoubleSwitchModel){
        // The secondary switch appears only when the primary is toggled on and secondaryEnabled is
        // true. A checked initial value alone does not reveal it.
        binding.primary.setProps(
            SwitchItem(
                title = syroTixModel.primaryTitle ?: "",
                checked = syroTixModel.primaryVisible,
                tag = syroTixModel.primarySubtitle,
                content = syroTixModel.primaryDescription,
                footnote = AccessibilityHelper.formatForSpeech(syroTixModel.primaryDescription ?: ""),
                onCheckedChange = { _, primarySwitchModel ->
                    syroTixModel.primaryState = primarySwitchModel.visible
                    syroTixModel.primaryListener?.invoke(this, syroTixModel)
                    setSecondarySwitchVisibility(primarySwitchModel.visible && syroTixModel.secondaryEnabled)
                },
            )
        )
    }

    fun setSecondaryProps(syroTixModel: DoubleSwitchModel){
        binding.secondary.setProps(
            SwitchItem(
                title = syroTixModel.secondaryTitle ?: "",
                content = syroTixModel.secondaryDescription,
                checked = syroTixModel.secondaryVisible,
                onCheckedChange = { _, secondarySwitchModel ->
                    syroTixModel.secondaryState = secondarySwitchModel.visible
                    syroTixModel.secondaryListener?.invoke(this, syroTixModel)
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
