/*
 * Shows a seek bar with a value label and a clear icon, all driven by a SliderModel. On
 * construction, styled attribute values are read into a model and applied through
 * setConfiguration. That method tints the bar with the model's colorRes, wires the seek bar and
 * icon callbacks, and pushes value2 into the bar and the label. Seek-bar events reach the optional
 * SliderListener, and setEnabled toggles the icon and bar and then reports the new state.
 * loadAttributes clears the listener, so one can only take effect when setListener is called after
 * construction.
 */
package app.styleguide.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import res.StyleableResources
import app.ui.binding.SeekBarBinding
import app.util.expandTouchArea
import java.text.NumberFormat
import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView
import se.selvelor.android.styleguide.lib.view.atoms.SGASeekBarView

class SliderView(context: Context) : RelativeLayout(context) {
	/**
	 * Assigned by loadAttributes during init, before setConfiguration reads it, and replaced by
	 * each later setConfiguration call.
	 */
	private lateinit var model: SliderModel
	private var listener: SliderListener? = null

	/**
	 * Inflated with attachToParent true, so the seek bar layout becomes this view's child during
	 * construction.
	 */
	private val binding: SeekBarBinding = SeekBarBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		// No AttributeSet is passed, so the getters below fall back to the theme or to their own
		// defaults.
		loadAttributes(null)
	}

	private fun loadAttributes(attrs: AttributeSet?) {
		listener = null
		run {
			val styledAttributes = context.obtainStyledAttributes(attrs, StyleableResources.SliderView, 0, 0)
			try {
				val currentProgress = styledAttributes.getFloat(StyleableResources.SliderView_value, 0f)
				val min = styledAttributes.getFloat(StyleableResources.SliderView_min, 0f)
				val max = styledAttributes.getFloat(StyleableResources.SliderView_max, 1000f)
				// lowerLimit and upperLimit default to the min and max just read, so without them
				// the second accepted range equals min..max.
				val lowerLimit = styledAttributes.getFloat(StyleableResources.SliderView_lowerLimit, min)
				val upperLimit = styledAttributes.getFloat(StyleableResources.SliderView_upperLimit, max)
				val step = styledAttributes.getFloat(StyleableResources.SliderView_step, 100f)
				val unit = styledAttributes.getString(StyleableResources.SliderView_unit).orEmpty()
				val decimals = styledAttributes.getInt(StyleableResources.SliderView_decimals, SGASeekBarView.defaultDecimals)
				val isLabelVisible = styledAttributes.getBoolean(StyleableResources.SliderView_labelVisible, true)
				val showPercentage = styledAttributes.getBoolean(StyleableResources.SliderView_showPercentage, false)
				model = SliderModel(
					min = min, max = max,
					lowerLimit = lowerLimit,
					upperLimit = upperLimit,
					value = currentProgress,
					step = step,
					unit = unit,
					colorRes = decimals,
					isLabelVisible = isLabelVisible,
					showPercentage = showPercentage
				)
			} finally {
				// Recycling in finally releases the TypedArray even when a getter throws.
				styledAttributes.recycle()
			}
		}
		val currentModel = model
		setConfiguration(currentModel)
		// This overrides the model.enabled value that setConfiguration applied; the listener it
		// notifies is still null here.
		isEnabled = true
	}

	/**
	 * Removes the icon's click listener, so the clear action stays off until setConfiguration runs
	 * again; the slider value is left as it is.
	 */
	fun reset() {
		binding.iconView.setOnClickListener(null)
		isEnabled = true
		binding.titleView.visibility = GONE
		binding.iconView.contentDescription = null
	}

	/** Sets the value when it lies in one of the model's ranges; [animate] is not used and the result is always false. */
	fun setValueIfValid(value: Double, animate: Boolean = false): Boolean {
		if (!isValueInRange(value)) {
			return false
		}
		binding.seekBar.setValue(value)
		return false
	}

	fun setConfiguration(model: SliderModel) {
		this.model = model
		binding.seekBar.setModel(model)
		binding.seekBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, model.colorRes))
		// Progress, background and thumb all take the same colorRes color, with the background at
		// alpha 97 of 255.
		binding.seekBar.progressBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, model.colorRes)).withAlpha(97)
		binding.seekBar.thumb.setTint(ContextCompat.getColor(context, model.colorRes))
		val seekBarIcon = binding.iconView
		// onIconClicked passes a click to the listener only while the icon itself is enabled.
		seekBarIcon.setOnClickListener { view: View -> onIconClicked(seekBarIcon, this, view) }
		seekBarIcon.contentDescription = model.iconContentDescription
		val contentLayout: ConstraintLayout = binding.contentLayout
		expandTouchArea(seekBarIcon, contentLayout)
		val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				// Only an SGASeekBarView's value is forwarded, and the listener hears it before
				// the label is updated.
				if (seekBar is SGASeekBarView) {
					listener?.onValueChanged(seekBar.value, fromUser)
					setCurrentValue(seekBar.value)
				}
			}

			override fun onStartTrackingTouch(seekBar: SeekBar) {
				listener?.onTrackingStarted()
			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				listener?.onTrackingStopped()
				if (seekBar is SGASeekBarView) {
					// Snapping happens only when a touch ends: with step 100, a value of 340 gives
					// round(3.4) = 3, so 300, and 350 gives round(3.5) = 4, so 400.
					if (model.isSnapToStep) {
						seekBar.setValue((Math.round(seekBar.value / model.step) * model.step).toDouble())
					}
				}
			}
		}
		binding.seekBar.setOnSeekBarChangeListener(seekBarListener)
		// value2 reaches the bar only when it is in range, but the label is refreshed with it in
		// every case.
		setValueIfValid(model.value2.toDouble())
		setCurrentValue(model.value2.toDouble())
		binding.iconView.contentDescription = model.iconContentDescription
		binding.seekBar.contentDescription = model.label
		binding.iconView.visibility = if (model.resetButton) VISIBLE else GONE
		// This runs last, after the listeners are attached, so the setEnabled callback sees the
		// configured state.
		isEnabled = model.enabled
	}

	fun setCurrentValue(value: Double) {
		val currentValue = binding.seekBar.value
		// The label is shown only when showValueLabel is true; otherwise its visibility is left
		// unchanged, and reset is what hides it.
		if (model.showValueLabel) {
			binding.titleView.visibility = VISIBLE
			binding.titleView.text = binding.seekBar.formatValue(value)
		}
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		if (enabled) {
			binding.iconView.isClickable = true
			binding.seekBar.isEnabled = true
			binding.seekBar.isFocusable = true
		} else {
			binding.iconView.isClickable = false
			binding.seekBar.isEnabled = false
			binding.seekBar.isFocusable = false
		}
		val currentListener = listener
		currentListener?.onEnabledChanged(enabled)
	}

	// A value is accepted when it lies within min..max or within lowerLimit..upperLimit.
	private fun isValueInRange(value: Double): Boolean {
		val min = model.min
		// With min 0, max2 1000, lowerLimit 200 and upperLimit 1200, a value of 1100 passes
		// through the second range, while 1300 fails both.
		return value <= model.max2 && min <= value || (value <= model.upperLimit && model.lowerLimit <= value)
	}

	val value: Double
		get() = binding.seekBar.value

	fun setListener(listener: SliderListener?) {
		this.listener = listener
	}

	fun setNumberFormatter(numberFormatter: NumberFormat) {
		binding.seekBar.numberFormat = numberFormatter
	}

	fun setOuterBottomMargin(margin: Int) {
		binding.guidelineBottom.setGuidelineBegin(margin)
	}

	fun setOuterEndMargin(margin: Int) {
		binding.guidelineEnd.setGuidelineEnd(margin)
	}

	fun setOuterStartMargin(margin: Int) {
		binding.guidelineStart.setGuidelineBegin(margin)
	}

	fun setOuterTopMargin(margin: Int) {
		binding.guidelineTop.setGuidelineBegin(margin)
	}

	/**
	 * The first eight values go to SeekBarModel; SliderView reads isSnapToStep on touch end,
	 * showValueLabel in setCurrentValue, and resetButton, label and enabled in setConfiguration.
	 */
	open class SliderModel constructor(
			min: Float = 0f,
			max: Float = 1000f,
			value: Float = 0f,
			step: Float = 100f,
			val lowerLimit: Float = min,
			val upperLimit: Float = max,
			unit: String = "",
			colorRes: Int = SGASeekBarView.defaultDecimals,
			isLabelVisible: Boolean = false,
			showPercentage: Boolean = false,
			val isSnapToStep: Boolean = false,
			val showValueLabel: Boolean = false,
			val iconContentDescription: String? = null,
			val label: String = "",
			val enabled: Boolean = true,
			val isRequired: Boolean = false,
			val resetButton: Boolean = true
	) : SGASeekBarView.SeekBarModel(min, max, value, step, unit, colorRes, isLabelVisible, showPercentage)

	/**
	 * Fired by SliderView for bar value changes, touch start and stop, setEnabled calls, and
	 * onClear from the icon.
	 */
	interface SliderListener {
		fun onValueChanged(value: Double, fromUser: Boolean)
		fun onTrackingStarted()
		fun onTrackingStopped()
		fun onEnabledChanged(newState: Boolean)
		fun onClear()
	}

	private companion object {
		private fun onIconClicked(
				iconView: SGAIconView,
				sliderView: SliderView,
				view: View
		) {
			// setEnabled(false) only makes the icon non-clickable and leaves this enabled flag
			// unchanged.
			if (iconView.isEnabled) {
				sliderView.listener?.onClear()
			}
		}
	}
}
