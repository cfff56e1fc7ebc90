package content

/** An entry of the start page's quick-balance content, as an ItemSource supplies it. */
interface ContentItem
