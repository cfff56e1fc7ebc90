/*
 * Declares a listener callback type with a nested handler callback type.
 */
package app.events

interface EventListener : EventCallback {
    interface EventHandler : EventCallback
}
