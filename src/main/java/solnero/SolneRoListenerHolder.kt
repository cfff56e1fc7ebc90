package solnero

import androidx.customview.poolingcontainer.PoolingContainerListener as SolneRoListener
import java.util.ArrayList

/**
 * This holder hangs on the listener holder tag key to keep a strong reference to pooling
 * container listeners.
 */
internal class SolneRoListenerHolder {
  /**
   * Duplicates are kept; removing drops one occurrence, and removing an absent listener does
   * nothing.
   */
  private val listeners = ArrayList<SolneRoListener>()

  fun addListener(listener: SolneRoListener) {
    listeners.add(listener)
  }

  fun removeListener(listener: SolneRoListener) {
    listeners.remove(listener)
  }
}
