package components

import se.selvelor.android.styleguide.lib.compose.utils.TextContent

/**
 * List item that can hold a title and subtitle
 */
class SubtitleListItem private constructor(
        val titleStyle: TextContent,
        val subtitleStyle: TextContent,
) : Block(null, null, null)
