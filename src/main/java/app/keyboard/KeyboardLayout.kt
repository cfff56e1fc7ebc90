/*
 * Builds the key grid for a numeric keyboard, chosen in init by keyboard type. Most types parse
 * rows from an XML layout resource through loadLayout, parseLayout and parseRow. The two random
 * PIN types instead generate a 4x4 grid of shuffled digits plus a fifth column of action keys.
 * Either path appends KeyRow objects to rows and raises maxRowSize to the widest row seen, so both
 * are complete once the constructor returns.
 */
package app.keyboard

import android.content.Context
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.util.Xml
import androidx.core.content.ContextCompat
import org.xmlpull.v1.XmlPullParser
import app.resources.DrawableResources
import res.KeyResources
import res.LayoutResources
import res.NumpadStrings
import res.StyleableResources
import kotlin.random.Random

class KeyboardLayout(ctx: Context, val keyboardType: KeyboardType) {

    /**
     * Filled during construction, top row first.
     */
    val rows = mutableListOf<KeyRow>()
    /**
     * Key count of the widest row; it stays 0 if no rows were added.
     */
    var maxRowSize: Int = 0
        private set

    class KeyRow(val keys: List<Key>)

    class Key(
            val code: Int,
            val text: String?,
            val icon: Drawable?,
            val resId: Int,
            val description: String?
    ) {
        /**
         * Reads a Key element's styled attributes. A missing code or resId becomes 0, and a
         * missing text, icon or description becomes null.
         */
        constructor(attributeSet: TypedArray) : this(
                attributeSet.getInteger(StyleableResources.keyCode, 0),
                attributeSet.getString(StyleableResources.keyText),
                attributeSet.getDrawable(StyleableResources.keyIcon),
                attributeSet.getResourceId(StyleableResources.keyResId, 0),
                attributeSet.getString(StyleableResources.keyDescription)
        )
    }

    init {
        when (keyboardType) {
            KeyboardType.PIN_INPUT -> loadLayout(ctx, LayoutResources.pinInput)
            KeyboardType.DECIMAL_NUMBER_INPUT -> loadLayout(ctx, LayoutResources.decimalNumberInput)
            KeyboardType.RANDOM_PIN_INPUT -> buildRandomLayout(ctx)
            KeyboardType.RANDOM_PIN_NAV_INPUT -> buildRandomLayout(ctx, true)
            KeyboardType.NUMBER_INPUT -> loadLayout(ctx, LayoutResources.numberInput)
            KeyboardType.NEGATIVE_NUMBER_INPUT -> loadLayout(ctx, LayoutResources.negativeNumberInput)
            KeyboardType.DECIMAL_NUMBER_NAV_INPUT -> loadLayout(ctx, LayoutResources.decimalNumberNavInput)
            KeyboardType.NUMBER_NAV_INPUT -> loadLayout(ctx, LayoutResources.numberNavInput)
            KeyboardType.NEGATIVE_NUMBER_NAV_INPUT -> loadLayout(ctx, LayoutResources.negativeNumberNavInput)
            KeyboardType.DECIMAL_NUMBER_WITH_DOT_INPUT -> loadLayout(ctx, LayoutResources.decimalNumberWithDotInput)
        }
    }

    /**
     * Lays out a 4x4 grid where keysIndexNumber maps a cell index to the digit shown there. Cells
     * without an entry become blank keys with code 0. Each row then gets a fifth key, so every
     * generated row has 5 keys.
     */
    private fun addRows(ctx: Context, keysIndexNumber: Map<Int, Int>, isVertical: Boolean) {
        for (row in 0..3) {
            val rowKeys = mutableListOf<Key>()
            for (col in 0..3) {
                // Row-major cell index; for example, row 2 and col 1 give 9.
                val index = row * 4 + col
                val number = keysIndexNumber[index]
                if (number != null) {
                    val text = String.format("%d", number)
                    // 0x30 is the character code of '0', so digit 7 gets code 0x37, which is the
                    // code of '7'.
                    rowKeys.add(Key(0x30 + number, text, null, KeyResources.digitKey, null))
                } else {
                    rowKeys.add(Key(0, null, null, 0, null))
                }
            }

            // Fifth column: row 0 gets done (-1) and row 3 gets delete (-2). Rows 1 and 2 get the
            // left (-3) and right (-4) arrows when isVertical is set, and blank keys otherwise.
            when (row) {
                0 -> {
                    // done key
                    rowKeys.add(Key(-1
                            ,null
                            ,ContextCompat.getDrawable(ctx, DrawableResources.doneIcon)
                            , 0
                            , ctx.resources.getString(NumpadStrings.doneDescription)))
                }
                1 -> {
                    var extraKey : Key? = null
                    if (isVertical) {
                        // navigation key
                        extraKey = Key(-3, null, ContextCompat.getDrawable(ctx, DrawableResources.arrowLeft), 0, null)
                    } else {
                        extraKey = Key(0, null, null, 0, null)
                    }
                    rowKeys.add(extraKey)
                }
                2 -> {
                    var extraKey : Key? = null
                    if (isVertical) {
                        // navigation key
                        extraKey = Key(-4, null, ContextCompat.getDrawable(ctx, DrawableResources.arrowRight), 0, null)
                    } else {
                        extraKey = Key(0, null, null, 0, null)
                    }
                    rowKeys.add(extraKey)
                }
                3 -> {
                    // delete key
                    rowKeys.add(Key(-2,
                            ctx.resources.getString(NumpadStrings.deleteLabel),
                            null,
                            KeyResources.deleteKey
                            ,null))
                }
            }
            // Generated rows always have 5 keys, so this becomes 5.
            maxRowSize = Math.max(maxRowSize, rowKeys.size)
            rows.add(KeyRow(rowKeys))
        }
    }

    // Produces a random permutation of the key indices 0 -> 15
    private fun getShuffledDigits(): List<Int> {
        val shuffledDigits: MutableList<Int> = arrayListOf()

        val digits = mutableListOf(0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15)
        // Draws a random remaining index and removes it until one is left. That last index is
        // appended after the loop, so all 16 indices appear exactly once.
        do {
            val digitIndex = Random.nextInt(0, digits.size) // random index
            shuffledDigits.add(digits[digitIndex])
            digits.removeAt(digitIndex)
        } while (digits.size > 1)

        shuffledDigits.add(digits[0])
        return shuffledDigits
    }

    // Dynamic layout that places the numbers 0-9 on random keys of the 4x4 grid.
    private fun buildRandomLayout(ctx: Context, isVertical: Boolean = false) {
        val keysIndexNumber = HashMap<Int, Int>()

        val shuffledDigits = getShuffledDigits()
        // Only the first ten shuffled indices receive the digits 0 to 9. The other six indices
        // stay unmapped and render as blank keys.
        for (x in 0..9) {
            keysIndexNumber[shuffledDigits[x]] = x // map the index to the number
        }
        addRows(ctx, keysIndexNumber, isVertical)
    }

    // XML-layout
    private fun parseRow(ctx: Context, parser: XmlResourceParser): List<Key> {
        val resources = ctx.resources
        val row = mutableListOf<Key>()
        // Starts just after the Row start tag that the caller has read.
        var event = parser.next()

        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "Key" -> {
                            // The values are copied into the Key before recycle, which returns the
                            // TypedArray for reuse; it must not be read after that.
                            val attributeSet = resources.obtainAttributes(Xml.asAttributeSet(parser), StyleableResources.keyAttrs)
                            row.add(Key(attributeSet))
                            attributeSet.recycle()
                        }
                    }
                }
                // The first end tag named Row ends this row. End tags of Key elements are ignored.
                XmlPullParser.END_TAG -> {
                    when (parser.name) {
                        "Row" -> {
                            return row
                        }
                    }
                }
            }
            event = parser.next()
        }
        return row // in case of incorrect input parser.next() will return END_DOCUMENT
    }

    // XML-layout
    private fun parseLayout(ctx: Context, parser: XmlResourceParser) {
        // The first start tag reached is the root element, which matches no case and is skipped;
        // Row children follow it.
        var event = parser.next()

        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "Row" -> {
                            val row = parseRow(ctx, parser)
                            maxRowSize = Math.max(maxRowSize, row.size)
                            rows.add(KeyRow(row))
                        }
                    }
                }
                // Each Row's end tag is consumed inside parseRow, so any end tag that reaches
                // here, such as the root's closing tag, stops parsing.
                XmlPullParser.END_TAG -> {
                    return
                }
            }
            event = parser.next()
        }
    }

    // XML-layout
    private fun loadLayout(ctx: Context, layoutId: Int) {
        // The parser is closed in finally, so it is released even if parsing throws.
        val parser = ctx.resources.getXml(layoutId)
        try {
            parseLayout(ctx, parser)
        } finally {
            parser.close()
        }
    }

    companion object
}
