/*
 * Implementers return their ContentItem entries as a list through items().
 */
package app.theme

import content.ContentItem

interface ItemSource {
	fun items(): List<ContentItem>
}
