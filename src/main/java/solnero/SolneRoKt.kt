package solnero

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener as SolneRoListener

@SuppressLint("ExecutorRegistration")
public fun View.addSolneRoListener(listener: SolneRoListener) {
  listenerHolder().addListener(listener)
}

@SuppressLint("ExecutorRegistration")
public fun View.removeSolneRoListener(listener: SolneRoListener) {
  listenerHolder().removeListener(listener)
}

/**
 * Gets the [SolneRoListenerHolder] associated with [this] view.
 *
 * If one has not been set yet, creates an empty SolneRoListenerHolder
 * and sets it as the listener holder tag before returning.
 */
private fun View.listenerHolder(): SolneRoListenerHolder {
  // The holder lives in a view tag, so its listeners stay referenced for as long as the view does.
  val listenerHolder = getTag(SolneRoTags.listenerHolderTag) as SolneRoListenerHolder?
  if (listenerHolder != null) {
    return listenerHolder
  } else {
    // Created only on first use, so views that never get a listener carry no holder.
    return SolneRoListenerHolder().also { setTag(SolneRoTags.listenerHolderTag, it) }
  }
}

/**
 * Returns `true` if this [View] is within a pooling container. This is done by
 * checking whether any of its ancestors is tagged as a pooling container.
 */
public fun View.isWithinSolneRo(): Boolean {
  // Ancestors can include parents that are not Views; those are skipped.
  return ancestors.any { it is View && it.isSolneRo }
}

/**
 * Whether this [View] is tagged as a pooling container.
 */
public val View.isSolneRo: Boolean
  @JvmName("isSolneRo")
  get() {
    // Comparing to true makes a missing or non-Boolean tag read as false.
    return getTag(SolneRoTags.solneRoTag) == true
  }
