package props

import androidx.compose.runtime.Composable

/** The trailing detail a section or a message row may carry: content drawn before its title. */
typealias ActionProps = @Composable () -> Unit
