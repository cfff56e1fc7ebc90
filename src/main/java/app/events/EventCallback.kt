package app.events

/** Something called back when an event happens. */
interface EventCallback
