package app.ui.element

import res.DimenResources

/**
 * Uses DimenResources.defaultPadding when no padding is given.
 */
class PaddingElement(val padding: Int = DimenResources.defaultPadding) : Element()
