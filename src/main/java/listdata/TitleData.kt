package listdata

/** The text of a title row. */
data class TitleData(val title: String?)
