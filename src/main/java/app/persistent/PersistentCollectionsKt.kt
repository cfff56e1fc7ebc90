/*
 * Factory functions that return empty persistent maps, lists and sets, each taken from its
 * concrete empty instance.
 */
package app.persistent

import app.collections.readonly.ReadonlyList
import l0.PersistentHashMap
import m0.PersistentHashSet

fun <K, V> persistentMapOf(): PersistentMap<K, V> = PersistentHashMap.empty()

fun <E> persistentListOf(): PersistentListBuilder<E> = ReadonlyList.empty()

fun <E> persistentSetOf(): PersistentSet<E> = PersistentHashSet.empty()
