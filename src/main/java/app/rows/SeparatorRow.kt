package app.rows

/** A separator line between rows. */
class SeparatorRow : RowItem
