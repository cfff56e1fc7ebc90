package traits

/** Item trait carrying a value that the view turns into a value element. */
class StyleValue(val value: String?) : ItemTrait()
