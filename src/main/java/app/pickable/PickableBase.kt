package app.pickable

/**
 * Common base of what PickerActivity shows: groups and the items in them.
 */
abstract class PickableBase
