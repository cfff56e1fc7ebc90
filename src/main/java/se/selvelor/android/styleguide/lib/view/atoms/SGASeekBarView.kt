/*
 * Shows a seek bar that maps a float range from a SeekBarModel onto a fixed 0–10000 progress
 * scale, snaps reported values down to multiples of step, and can float a value label with an
 * arrow in a popup above the thumb while the user drags. Attributes are read in init into the
 * model, and one internal listener registered on the superclass drives popup show, update and hide
 * plus haptic ticks, then forwards each event to the listener set through
 * setOnSeekBarChangeListener. The popup is built on touch start, repositioned on every progress
 * change and discarded on touch stop. value, percentage and formatValue all read the current
 * model, so setModel takes effect on their next call.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import java.text.NumberFormat
import java.util.Locale
import resources.ColorResources
import resources.DimenResources
import app.resources.LayoutIds
import res.StyleableResources
import app.resources.ViewIds

class SGASeekBarView(context: Context, attrs: AttributeSet?) :
  AppCompatSeekBar(
    context,
    attrs
  ) {

  companion object {
    /**
     * Default for colorRes, used both as the XML attribute fallback and in SeekBarModel.
     */
    val defaultDecimals = ColorResources.seekBarDefault
  }

  /**
   * Placeholder until init replaces it with the model read from XML attributes.
   */
  private var model: SeekBarModel =
    SeekBarModel()

  private var valueLabel: TextView? = null
  private var arrowView: ImageView? = null

  /**
   * Horizontal distance in pixels from the visible window's left edge to this view, captured in
   * showPopup and added to thumb positions in updatePopup.
   */
  private var labelOffset = 0

  private var userListener: OnSeekBarChangeListener? = null

  var numberFormat: NumberFormat =
    NumberFormat.getInstance(
      Locale.getDefault()
    )
  /**
   * Last snapped value that produced a haptic tick, so a tick fires only when the value crosses a
   * step boundary and not on every progress unit.
   */
  private var lastValue = 0.0
  private var popup: PopupWindow? = null
  private var popupView: View? = null

  /**
   * Read once at construction in pixels; showPopup truncates these dimensions to Int.
   */
  private val labelSpacing =
    this.resources.getDimension(
      DimenResources.seekBarLabelSpacing
    )
  private val popupOffset =
    this.resources.getDimension(
      DimenResources.seekBarPopupOffset
    )
  private val arrowWidth =
    this.resources.getDimension(
      DimenResources.seekBarArrowWidth
    )

  init {
    readAttributes(
      attrs
    )
  }

  @SuppressLint("InflateParams")
  private fun ensurePopup() {
    if (popup == null) {
      val inflater =
        context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

      popupView =
        inflater.inflate(
          LayoutIds.seekBarPopup,
          null
        )
      popup =
        PopupWindow(
          popupView,
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          false
        )

      valueLabel =
        popupView?.findViewById(
          ViewIds.seekBarValueLabel
        )
      valueLabel?.apply {
        val drawable =
          background

        drawable?.setTint(
          ContextCompat.getColor(
            this@SGASeekBarView.context,
            model.colorRes
          )
        )

        // Calculate the static min width needed to contain the max value (plus a little margin)
        minWidth =
          measureLabelWidth(
            this
          )
      }

      arrowView =
        popupView?.findViewById(
          ViewIds.seekBarArrow
        )
      arrowView?.apply {
        val drawable =
          drawable

        drawable?.setTint(
          ContextCompat.getColor(
            this@SGASeekBarView.context,
            model.colorRes
          )
        )
      }
    }
  }

  @SuppressLint("CustomViewStyleable")
  private fun readAttributes(attrs: AttributeSet?) {
    // Missing attributes fall back to the same defaults as SeekBarModel; recycle runs in finally
    // so the typed array is released even if a read throws.
    context?.obtainStyledAttributes(
      attrs,
      StyleableResources.SeekBar,
      0,
      0
    )?.apply {
      try {
        val raw =
          SeekBarModel(
            min =
              getFloat(
                StyleableResources.SeekBar_sv_min,
                0f
              ),
            max2 =
              getFloat(
                StyleableResources.SeekBar_sv_max,
                1000f
              ),
            value2 =
              getFloat(
                StyleableResources.SeekBar_sv_value,
                0f
              ),
            step =
              getFloat(
                StyleableResources.SeekBar_sv_step,
                100f
              ),
            showLabel =
              getBoolean(
                StyleableResources.SeekBar_sv_showLabel,
                false
              ),
            unit =
              getString(
                StyleableResources.SeekBar_sv_unit
              ) ?: "",
            colorRes =
              getInt(
                StyleableResources.SeekBar_sv_colorRes,
                defaultDecimals
              ),
            showPercentage =
              getBoolean(
                StyleableResources.SeekBar_sv_showPercentage,
                false
              )
          )

        model =
          raw
      } finally {
        recycle()
      }
    }

    isHapticFeedbackEnabled =
      true
    try {
      // Registered on super because the override below only stores the caller's listener; this
      // internal listener is the only one the framework calls.
      super.setOnSeekBarChangeListener(
        object :
          OnSeekBarChangeListener {
          override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
          ) {
            if (model.showLabel) {
              updatePopup()
            }

            // The cast holds because this listener is only registered on this view.
            val sgaSeekBar =
              seekBar as SGASeekBarView
            val value =
              sgaSeekBar.value

            // Compares the snapped value, so with step 100 moving from 412 to 467 gives no tick,
            // while reaching 500 does.
            if (isHapticFeedbackEnabled && lastValue != value) {
              lastValue =
                value
              vibrate()
            }

            userListener?.onProgressChanged(
              seekBar,
              progress,
              fromUser
            )
          }

          override fun onStartTrackingTouch(
            seekBar: SeekBar
          ) {
            if (model.showLabel) {
              showPopup()
              updatePopup()
            }

            userListener?.onStartTrackingTouch(
              seekBar
            )
          }

          override fun onStopTrackingTouch(
            seekBar: SeekBar
          ) {
            if (model.showLabel) {
              hidePopup()
            }

            userListener?.onStopTrackingTouch(
              seekBar
            )
          }
        })
      // Progress always runs 0–10000 regardless of min and max2; the conversions below scale
      // between the two.
      setMax(
        10000
      ) // set maximum progress value
      setValue(
        model.value2.toDouble()
      )
    } catch (ex: Exception) {
      // Any exception while registering the listener or setting the initial value is printed and
      // swallowed, so construction still completes.
      ex.printStackTrace()
    }
  }

  private val windowLeft: Int
    get() {
      val rect =
        Rect()
      getWindowVisibleDisplayFrame(
        rect
      )
      return rect.left
    }

  /**
   * Shows the full-width popup at x 0, lifted above the view's top by popupOffset plus
   * labelSpacing, and keeps it invisible so it does not flash at a stale position before
   * updatePopup places the label.
   */
  private fun showPopup() {
    ensurePopup()

    // Keep popup invisible until updatePopup() shows it
    popupView?.visibility =
      View.INVISIBLE

    val location =
      IntArray(
        2
      )
    getLocationInWindow(
      location
    )
    val offset =
      popupOffset.toInt() + labelSpacing.toInt()

    popup?.showAtLocation(
      popupView,
      Gravity.NO_GRAVITY,
      0,
      location[1] - offset
    )

    // Capture position for lateral label re-positioning onwards
    getLocationInWindow(
      location
    )
    labelOffset =
      location[0] - windowLeft
  }

  private fun hidePopup() {
    // Dropping popup forces ensurePopup to inflate and tint a fresh popup on the next touch.
    popup?.dismiss()
    popup =
      null
    valueLabel =
      null
    arrowView =
      null
  }

  /**
   * Does nothing past the visibility change while no popup exists; left and right are this view's
   * edges relative to the visible window and bound where the label may sit.
   */
  private fun updatePopup() {
    // Show
    popupView?.visibility =
      View.VISIBLE

    val location =
      IntArray(
        2
      )
    getLocationInWindow(
      location
    )
    val left =
      location[0] - windowLeft
    val right =
      left +
          width

    popup?.let {
      // Update label
      valueLabel?.apply {
        text =
          formatValue(
            value
          )
      }

      // Align label to current thumb position
      val bounds =
        thumb.bounds

      // Thumb centre in window terms: thumb bounds 100–140 with labelOffset 16 give 100 + 16 + 20
      // = 136.
      val labelLeftCurrent =
        bounds.left +
            labelOffset +
            (
                bounds.right -
                    bounds.left
                ) /
            2.0

      // Label width comes from the widest possible text, so with width 80 and centre 136 the label
      // starts at 96.
      val labelWidth =
        valueLabel?.let { measureLabelWidth(it).toDouble() } ?: 0.0
      var valueLeftNew =
        labelLeftCurrent -
            labelWidth /
            2.0

      // Clamp

      if (valueLeftNew + labelWidth >= right) {
        valueLeftNew =
          right -
              labelWidth
      }
      // The left clamp runs last, so it wins when the label is wider than the view.
      if (valueLeftNew < left) {
        valueLeftNew =
          left.toDouble()
      }
      // The popup layout must give both the label and the arrow LinearLayout params, or these
      // casts throw.
      val leftParamsLabel =
        valueLabel?.layoutParams as LinearLayout.LayoutParams
      leftParamsLabel.leftMargin =
        valueLeftNew.toInt()
      valueLabel?.layoutParams =
        leftParamsLabel

      // Center arrow on thumb position
      val arrowLeftNew =
        labelLeftCurrent -
            arrowWidth /
            2.0

      val leftParamsArrow =
        arrowView?.layoutParams as LinearLayout.LayoutParams
      leftParamsArrow.leftMargin =
        arrowLeftNew.toInt()
      arrowView?.layoutParams =
        leftParamsArrow

      popupView?.invalidate()
    }
  }

  /**
   * Converts progress to a value, drops the remainder by step, and falls back to min when the
   * result is not above it: min 0, max2 1000, step 100 and progress 4567 give 456.7, then 400. A
   * step of 0 makes the remainder NaN, so the result is min.
   */
  val value: Double
    get() =
      progressToValue(
        progress.toDouble()
      ).let {
        it -
            it %
            model.step
      }
        .takeIf {
          it >
              model.min
        }
        ?: model.min.toDouble()

  /**
   * Share of the range covered by the snapped value, e.g. 400 in 0–1000 gives 40; max2 must differ
   * from min.
   */
  private val percentage: Double
    get() =
      ((value -
          model.min)
          *
          100.toDouble()) /
          (model.max2 -
              model.min)

  /**
   * Formats with numberFormat, adds a space and the unit only when unit is non-empty, and appends
   * the rounded percentage, e.g. "400 m (40%)". The percentage always comes from the current thumb
   * value, not from the argument.
   */
  fun formatValue(
    value: Double
  ): String =
    if (model.showPercentage)
      "${numberFormat.format(
        value
      )}${if (model.unit != "") " " else ""}${model.unit} (${Math.round(
        percentage
      )}%)"
    else
      "${numberFormat.format(
        value
      )}${if (model.unit != "") " " else ""}${model.unit}"

  override fun onRestoreInstanceState(
    state: Parcelable
  ) {
    // Restoring progress would fire the internal listener; clearing userListener during the
    // restore keeps the caller from seeing that change.
    val originalListener =
      userListener

    userListener =
      null
    super.onRestoreInstanceState(
      state
    )
    userListener =
      originalListener
  }

  fun setModel(
    seekBarModel: SeekBarModel
  ) {
    this.model =
      seekBarModel
    // Resets the progress scale before moving to the new model's value2; popup tint and label
    // width pick up the new model only when ensurePopup next builds the popup.
    max =
      10000
    setValue(
      this.model.value2.toDouble()
    )
  }

  fun setValue(
    value: Double
  ) {
    val valueProgress =
      Math.round(
        valueToProgress(
          value
        )
      )
        .toInt()

    // Setting progress to its current value raises no change callback, so when the bar is already
    // at max and the target is at or beyond max, the user listener is notified directly with
    // fromUser false.
    if (getProgress() ==
      max &&
      valueProgress >=
      max
    ) {
      userListener?.onProgressChanged(
        this,
        getProgress(),
        false
      )
    }
    progress =
      valueProgress
  }

  /**
   * Value 250 in 0–1000 maps to 2500; values outside the range give progress outside 0–10000,
   * which setValue rounds before assigning.
   */
  private fun valueToProgress(
    value: Double
  ): Double {
    return (
        value -
            model.min
        ) /
        (model.max2 -
            model.min) *
        10000
  }

  /**
   * Inverse of valueToProgress: progress 2500 in 0–1000 gives 250.
   */
  private fun progressToValue(
    progress: Double
  ): Double =
    (model.max2 -
        model.min) *
        ((progress /
            10000)) +
        model.min

  private fun measureLabelWidth(labelView: TextView): Int {
    val fontMetrics =
      labelView.paint.measureText(
        formatValue(
          model.max2.toDouble()
        ) +
            "0"
      )
    return fontMetrics.toInt() + labelView.paddingLeft + labelView.paddingRight
  }

  /**
   * The flag asks the system to ignore the user's global haptic setting; the view-level
   * isHapticFeedbackEnabled check happens in the listener.
   */
  private fun vibrate() {
    performHapticFeedback(
      HapticFeedbackConstants.KEYBOARD_TAP,
      HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
    )
  }

  /**
   * Stores the listener without registering it; the internal listener registered in readAttributes
   * forwards each event to it.
   */
  override fun setOnSeekBarChangeListener(
    changeListener: OnSeekBarChangeListener?
  ) {
    this.userListener =
      changeListener
  }

  /**
   * Range, step and starting value are floats widened to Double by the conversions; max2 must be
   * greater than min for the mapping to work.
   */
  open class SeekBarModel(
    val min: Float = 0f,
    val max2: Float = 1000f,
    val value2: Float = 0f,
    val step: Float = 100f,
    val unit: String = "",
    val colorRes: Int = defaultDecimals,
    val showLabel: Boolean = false,
    val showPercentage: Boolean = false
  )
}
