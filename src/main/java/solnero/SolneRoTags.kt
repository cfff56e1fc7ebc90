package solnero

import androidx.customview.poolingcontainer.R

/**
 * The view-tag keys: the listener holder's and the pooling-container flag's.
 */
internal object SolneRoTags {
    val listenerHolderTag = R.id.pooling_container_listener_holder_tag
    val solneRoTag = R.id.is_pooling_container_tag
}
