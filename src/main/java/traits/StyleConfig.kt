package traits

/** Item trait carrying the style-guide tag that the view turns into its element set. */
class StyleConfig(val tag: String?) : ItemTrait()
