/*
 * Remote user settings; both flags start false, and only the reordering flag is mutable.
 */
package navsettings

data class RemoteUserSettingsDTO(val active: Boolean = false, var isMenuItemsReordered: Boolean = false)
