/*
 * Declares an empty internal singleton object with no members.
 */
package app.support

internal object EmptySingleton {
}
