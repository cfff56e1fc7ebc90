package se.selvelor.android.styleguide.lib.compose.utils

/**
 * Model class for holding text and content description
 */
data class TextContent(
    val text: String,
    val contentDescription: String? = null
)
