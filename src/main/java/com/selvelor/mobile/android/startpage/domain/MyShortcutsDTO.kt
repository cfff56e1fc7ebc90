/*
 * Holds one shortcut's optional title and image, a disabled flag defaulting to false, and an
 * optional click callback taking a ShortcutFlexLayout and a MyShortcutsSection, null by default.
 */
package com.selvelor.mobile.android.startpage.domain

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import app.shortcut.MyShortcutsSection
import app.startpage.ShortcutFlexLayout

@Keep
class MyShortcutsDTO(
    val title: String?,
    val image: Drawable?,
    val disabled: Boolean = false,
    val onItemClicked: ((startPageFlexLayout: ShortcutFlexLayout, myShortcutsSection: MyShortcutsSection) -> Unit)? = null
)
