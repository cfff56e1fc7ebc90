package app.format

/** Payment reference numbers as they are shown: grouped, the creditor reference (RF) in fours, others in fives. */
object ReferenceFormatter {
    /** "RF18539007547034" gives "RF18 5390 0754 7034", "1234561" gives "12345 61". */
    fun formatRef(reference: String): String {
        val plain = reference.replace("\\s".toRegex(), "")
        val size = if (plain.startsWith("RF", ignoreCase = true)) 4 else 5
        return plain.chunked(size).joinToString(" ")
    }
}
