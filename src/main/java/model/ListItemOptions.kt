package model

/**
 * Options a list item container may be given; the container takes it alongside the item's action.
 */
class ListItemOptions
