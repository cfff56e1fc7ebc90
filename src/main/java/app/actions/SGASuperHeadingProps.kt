package app.actions

import resources.ColorResources

data class SgaSuperHeadingProps(
    val text: String,
    val contentDescription: String? = null,
    val color: HeadingColor = HeadingColor.DEFAULT,
) {
    enum class HeadingColor(
        val colorRes: Int,
    ) {
        /**
         * This maps to black, whereas the legend's DEFAULT maps to grey.
         */
        DEFAULT(ColorResources.black),
        PINK(ColorResources.pink),
        BLUE(ColorResources.blue),
        GREY(ColorResources.grey),
        ON_PRIMARY(ColorResources.onPrimary),
    }

    companion object {
        /** The item type of a plain super heading: no flags set. */
        const val DEFAULT_MASK = 0
    }
}
