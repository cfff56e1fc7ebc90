package app.rows

/** One row of a label-value list (a label with its value, a space, a separator, ...). */
interface RowItem
