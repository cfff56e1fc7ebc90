package card.shape

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import shape.ShapePosition
import shape.getShape

/** Clips to the card shape of [position] (Block.shape); with none the block is left unclipped. */
fun Modifier.cardShape(position: ShapePosition?): Modifier =
    composed { if (position != null) Modifier.clip(position.getShape()) else Modifier }
