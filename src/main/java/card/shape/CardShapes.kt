package card.shape

import android.util.TypedValue
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.Dp
import androidx.recyclerview.widget.RecyclerView
import app.jalvavex.JalvaVexData
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import app.items.SizedListItem
import app.items.SpacerItem
import app.items.BaseItemModel
import resources.DimenResources
import shape.ShapePosition
import traits.BindTrait

/**
 * Determines the shape position of the item at [i] within [adapter].
 */
private fun shapeAt(i: Int, adapter: ListDelegationAdapter<*>): ShapePosition {
    // Index 0 is TOP even when that item is a separator, because this check runs before the
    // separator test.
    if (i <= 0) return ShapePosition.TOP
    // Checked before the separator test, so this position is BOTTOM even for a separator.
    if (i >= adapter.itemCount - 1) return ShapePosition.BOTTOM
    // Items that are not BaseItemModel become null, and null counts as neither separator nor
    // unbound.
    val current = adapter.items?.get(i) as? BaseItemModel
    if (isSeparator(current)) return ShapePosition.NO_SHAPE
    val prevItem = adapter.items?.get(i - 1) as? BaseItemModel
    val nextItem = adapter.items?.get(i + 1) as? BaseItemModel
    val prev = isSeparator(prevItem)
    val next = isSeparator(nextItem)
    val prevUnbound = isUnbound(prevItem)
    val nextUnbound = isUnbound(nextItem)

    if (isUnbound(current)) {
        // && binds tighter than ||, so this means: previous is not unbound, and next is a
        // separator or not unbound.
        return if (prevUnbound.not() && next || (prevUnbound.not() && nextUnbound.not())) {
            ShapePosition.SINGLE
        } else if (prevUnbound.not()) {
            ShapePosition.TOP
        } else {
            // MIDDLE only when the next item is an unbound non-separator; otherwise this item
            // closes the run.
            if (next.not() && nextUnbound) ShapePosition.MIDDLE else ShapePosition.BOTTOM
        }
    }
    // Items that are not unbound take their shape only from separator neighbours.
    return if (prev && next) {
        ShapePosition.SINGLE
    } else if (prev) {
        ShapePosition.TOP
    } else if (next) {
        ShapePosition.BOTTOM
    } else ShapePosition.MIDDLE
}

/**
 * Retrieves shape and padding data for a view based on its position within the adapter.
 */
fun AbstractComposeView.getCardShapeData(view: View, parent: RecyclerView, gap: Dp): CardShapeData? {
    // Throws if the adapter is not a ListDelegationAdapter or the item is not a
    // BaseItemModel.
    val adapter = parent.adapter as ListDelegationAdapter<*>
    val pos = parent.getChildAdapterPosition(view)
    val item = adapter.items?.get(pos) as BaseItemModel
    val shape = shapeAt(pos, adapter)
    val hasBind = item.decorationTraits.asSequence().filterIsInstance(BindTrait::class.java).firstOrNull() != null
    val isFake = item.decorationTraits.asSequence().filterIsInstance(JalvaVexData::class.java).firstOrNull()?.fake ?: false
    // True exactly when JalvaVexData is fake; BindTrait does not change the result.
    val isInCard = isFake && hasBind || isFake
    var modifier: Modifier
    val value = TypedValue()
    context.resources.getValue(DimenResources.cardHorizontalPadding, value, true)
    // The raw dimension value becomes Dp without unit conversion, so the resource is read as dp.
    val horizontalGap = Dp(TypedValue.complexToFloat(value.data))
    when(shape) {
        ShapePosition.TOP -> modifier = if(isInCard) Modifier.padding(
            start = horizontalGap,
            top = gap,
            end = horizontalGap
        ) else Modifier.padding(top = gap)
        ShapePosition.BOTTOM -> modifier = if(isInCard) Modifier.padding(
            start = horizontalGap,
            end = horizontalGap,
            bottom = gap
        ) else Modifier.padding(bottom = gap)
        ShapePosition.MIDDLE -> modifier = if(isInCard) Modifier.padding(
            start = horizontalGap,
            end = horizontalGap
        ) else Modifier.padding()
        ShapePosition.SINGLE -> modifier = if(isInCard) Modifier.padding(
            start = horizontalGap,
            top = gap,
            end = horizontalGap,
            bottom = gap
        ) else Modifier.padding(top = gap, bottom = gap)
        // Separators get no shape and no padding.
        ShapePosition.NO_SHAPE -> return null
    }
    // Items outside a card get vertical gap padding only and no shape.
    return CardShapeData(shape = if(isInCard)shape else null, modifier = modifier)
}

/**
 * True when [item] is a fake card item that carries no [BindTrait].
 */
private fun isUnbound(item: BaseItemModel?): Boolean {
    val isInCard = item?.decorationTraits?.asSequence()?.filterIsInstance(JalvaVexData::class.java)?.firstOrNull()?.fake ?: false
    if(isInCard) {
        val isBound = item?.decorationTraits?.asSequence()?.filterIsInstance(BindTrait::class.java)?.firstOrNull() != null
        if (isBound.not()) return true
    }
    return false
}

/**
 * Checks if an item should be treated as a visual separator.
 */
private fun isSeparator(item: BaseItemModel?): Boolean {
    return item is SpacerItem || item is SizedListItem
}
