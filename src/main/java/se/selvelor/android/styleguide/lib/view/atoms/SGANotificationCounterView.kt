/*
 * Hosts the Compose NotificationCounter inside the classic view system. setProps writes into a
 * Compose state holder and Content reads it, so each new props value triggers recomposition.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import styleguide.atoms.NotificationCounter
import se.selvelor.android.styleguide.lib.compose.models.data.SGANotificationCounterProps

/**
 * The [SGANotificationCounterView] is a Compose View. It extends the standard
 * [AbstractComposeView] and adds a [setProps] function.
 */
class SGANotificationCounterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr), SGABinder<SGANotificationCounterProps> {

    init {
        // The composition is disposed when the view leaves the window or when a recycling pool
        // releases it.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    private val propsState: MutableState<SGANotificationCounterProps?> = mutableStateOf(null)

    @Composable
    override fun Content() {
        // Before the first setProps the state is null and nothing is drawn.
        propsState.value?.let { NotificationCounter(it) }
    }

    override fun setProps(newProps: SGANotificationCounterProps) {
        propsState.value = newProps
    }
}
