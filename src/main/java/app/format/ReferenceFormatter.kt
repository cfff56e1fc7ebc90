package app.format

/** Finnish payment references as shown: an RF reference in groups of four from the start, a national one in groups of five from the end. */
object ReferenceFormatter {
    fun formatRef(text: String): String {
        val ref = text.replace(" ", "")
        return if (ref.startsWith("RF", ignoreCase = true)) {
            ref.chunked(4).joinToString(" ")
        } else {
            ref.reversed().chunked(5).joinToString(" ").reversed()
        }
    }
}
