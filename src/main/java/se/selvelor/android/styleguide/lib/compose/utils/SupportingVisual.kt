package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import styleguide.atoms.SGAIcon

import spacing.SpaceSize

import app.actions.IconProps

@Composable
fun SupportingVisual(props: IconProps) {

    // The box is a fixed square, SpaceSize.LARGE on each side, with the icon centred inside it.
    val size = SpaceSize.LARGE.size
    Box(Modifier.size(size, size), contentAlignment = Alignment.Center) {
        SGAIcon(props)
    }
}
