/*
 * Element holding a padding value, by default DimenResources.defaultPadding.
 */
package app.ui.element

import resources.DimenResources

class PaddingElement(val padding: Int = DimenResources.defaultPadding) : Element()
