package extensions

/**
 * The amount as edited with its spaces taken out, "1 234,5" giving "1234,5".
 */
fun String.commaSeparatedAmountNoSpacesAfterEdit(): String = filterNot { it.isWhitespace() }
