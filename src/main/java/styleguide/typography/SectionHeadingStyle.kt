package styleguide.typography

import styleguide.theme.HeadingStyles

/** The text style of a section heading's title: the headings' caption style. */
fun sectionHeadingStyle() = HeadingStyles.caption()
