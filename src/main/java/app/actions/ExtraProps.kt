package app.actions

/** The extra part of an actionable item; nothing in the tree fills or reads one yet. */
class ExtraProps
