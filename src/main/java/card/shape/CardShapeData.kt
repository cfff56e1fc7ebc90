package card.shape

import androidx.compose.ui.Modifier
import shape.ShapePosition

/** The corner shape position of a card item (null outside a card) and the padding modifier that spaces it. */
data class CardShapeData(val shape: ShapePosition?, val modifier: Modifier)
