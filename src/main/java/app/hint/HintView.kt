/*
 * A hint bubble layout that draws a filled arrow triangle on its top or bottom edge. Chainable
 * setters fill the button, label and text children and set the arrow direction and its screen x.
 * onSizeChanged records the view's on-screen frame. dispatchDraw uses that frame to turn the
 * screen x into a local x. When no direction is set the path stays empty and nothing visible is
 * drawn.
 */
package app.hint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import common.DisplayUtils
import app.items.CardListItem
import app.message.ColorIds
import app.message.DimenRes
import app.message.IdRes
import app.message.LayoutRes
import se.selvelor.android.styleguide.lib.view.SGButton2View
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

class HintView(context: Context) : RelativeLayout(context) {
    private var direction: Direction? = null
    private var anchorX = 0
    private lateinit var frame: Rect

    enum class Direction {
        UP, DOWN
    }

    init {
        inflate(context, LayoutRes.HINT_VIEW, this)
        // Clears the ViewGroup default that marks this view as drawing nothing of its own.
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the arrow is painted over them.
        super.dispatchDraw(canvas)

        // Arrow triangle pointing at anchorX, drawn on the top or bottom edge
        val resources = context.resources
        val path = Path()
        when (direction) {
            Direction.UP -> {
                val arrowWidth: Int =
                    resources.getDimensionPixelOffset(DimenRes.HINT_ARROW_WIDTH)
                val arrowHeight: Int =
                    resources.getDimensionPixelOffset(DimenRes.HINT_ARROW_HEIGHT)
                // The arrow starts 1dp below the top edge.
                val yPos: Int = DisplayUtils.dpToPx(context, 1)
                // The apex sits at the anchor converted to local x. With anchorX 300 and
                // frame.left 100, the apex is at 200 and the base spans 200 ± width/2 further
                // down, so the arrow points up.
                path.moveTo((anchorX - frame.left).toFloat(), yPos.toFloat())
                path.lineTo(
                    (anchorX - frame.left).toFloat() + arrowWidth / 2f,
                    (yPos + arrowHeight).toFloat()
                )
                path.lineTo(
                    (anchorX - frame.left).toFloat() - arrowWidth / 2f,
                    (yPos + arrowHeight).toFloat()
                )
            }
            Direction.DOWN -> {
                val arrowWidth: Int =
                    resources.getDimensionPixelOffset(DimenRes.HINT_ARROW_WIDTH)
                val arrowHeight: Int =
                    resources.getDimensionPixelOffset(DimenRes.HINT_ARROW_HEIGHT)
                // Mirror of UP: the apex sits 1dp above the bottom edge and the base lies
                // arrowHeight above it, so the arrow points down.
                val yPos: Int = frame.height() - DisplayUtils.dpToPx(context, 1)
                path.moveTo((anchorX - frame.left).toFloat(), yPos.toFloat())
                path.lineTo(
                    (anchorX - frame.left).toFloat() + arrowWidth / 2f,
                    (yPos - arrowHeight).toFloat()
                )
                path.lineTo(
                    (anchorX - frame.left).toFloat() - arrowWidth / 2f,
                    (yPos - arrowHeight).toFloat()
                )
            }
            null -> {
            }
        }
        path.close()
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, ColorIds.HINT_ARROW)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        canvas.drawPath(path, paint)
    }

    fun setButtonModel(model: CardListItem): HintView {
        val sgaButton2View = findViewById<SGButton2View>(IdRes.HINT_BUTTON)
        // Safe calls make each setter a no-op when the inflated layout lacks that child.
        sgaButton2View?.setProps(model)
        return this
    }

    fun setLabel(text: String?): HintView {
        val labelView = findViewById<SGATextView>(IdRes.HINT_LABEL)
        labelView?.text = text
        return this
    }

    fun showText(text: String?): HintView {
        val textView = findViewById<SGATextView>(IdRes.HINT_TEXT)
        textView?.run {
            this.text = text
            // Only this setter changes visibility; the label and button keep their layout
            // defaults.
            visibility = VISIBLE
        }
        return this
    }

    /**
     * The arguments are dimension resource IDs, resolved to pixels here, and they pad only the
     * label.
     */
    fun setTextPadding(start: Int, top: Int, end: Int, bottom: Int): HintView {
        val labelView = findViewById<SGATextView>(IdRes.HINT_LABEL)
        labelView?.setPadding(
            context.resources.getDimensionPixelOffset(start),
            context.resources.getDimensionPixelOffset(top),
            context.resources.getDimensionPixelOffset(end),
            context.resources.getDimensionPixelOffset(bottom)
        )
        return this
    }

    fun setDirection(direction: Direction?): HintView {
        this.direction = direction
        return this
    }

    fun setAnchorX(anchorX: Int): HintView {
        this.anchorX = anchorX
        return this
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val location = IntArray(2)
        // Screen coordinates are captured only when the size changes, so the frame is not
        // refreshed if the view moves without resizing.
        getLocationOnScreen(location)
        val (x, y) = location
        frame = Rect(x, y, x + w, y + h)
    }
}
