/*
 * Keeps callbacks in a registry keyed by the implementing class, so all instances of one class
 * share a queue; register adds or replaces a block by key, and runAndClear invokes the blocks,
 * then empties them.
 */
package app.common

import kotlin.reflect.KClass

interface ActionScope {

    object ActionRegistry {
        val actions = mutableMapOf<KClass<*>, MutableMap<Any, () -> Unit>>()
    }

    fun register(key: Any, block: () -> Unit) {
        actionsFor()[key] = block
    }

    fun runAndClear() {
        actionsFor().forEach { (_, value) ->
            value.invoke()
        }
        actionsFor().clear()
    }

    // Actions are kept per implementing class.
    private fun actionsFor(): MutableMap<Any, () -> Unit> =
            ActionRegistry.actions.getOrPut(keyOf()) { mutableMapOf() }

    private fun keyOf(): KClass<*> = this::class
}
