/*
 * Adds an enabled flag to a syncable object.
 */
package app.sync

import common.Syncable

interface Toggleable : Syncable {
    val isEnabled: Boolean
}
