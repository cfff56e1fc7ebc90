package card.shape

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import components.Block
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import shape.ShapePosition
import shape.getShape

/** Clips to the card shape of [position] (Block.shape); with none the block is left unclipped. */
fun Modifier.cardShape(position: ShapePosition?): Modifier =
    composed { if (position != null) Modifier.clip(position.getShape()) else Modifier }

/** Pads by [padding] outside what follows, e.g. a block's default spacing around its background. */
fun Modifier.applyDefaultPadding(padding: Block.Padding): Modifier =
    composed { Modifier.padding(padding.getPadding().toInsets()) }
