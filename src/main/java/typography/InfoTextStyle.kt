package typography

/** The style of the info and error texts under inputs and pickers. */
fun infoTextStyle() = smallTextStyle()
