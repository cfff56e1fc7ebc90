package app.items

/**
 * A block of content: an optional title over sections, each holding a heading, a sub-heading, a
 * text, a value, a bullet list or a numbered list.
 */
class ContentItem(
    val title: String? = null,
    val sections: List<Section> = emptyList(),
) : BaseItemModel() {

    data class Section(
        val heading: String? = null,
        val subHeading: String? = null,
        val text: String? = null,
        val value: String? = null,
        val bullets: List<String>? = null,
        val numbered: List<String>? = null,
    )
}
