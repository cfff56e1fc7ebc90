/*
 * Hosts the Compose SpecialText atom inside a classic Android view. Props live in Compose state,
 * so setProps triggers recomposition, and Content draws nothing until props are set. The
 * composition is disposed when the view detaches or is released from a pool. createBadge converts
 * this view's BadgeType into the props badge type.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import styleguide.atoms.SpecialText as SGASpecialText
import app.actions.SgaSpecialTextProps as SGASpecialTextProps

open class SGASpecialTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : AbstractComposeView(
  context,
  attrs,
  defStyle
) {

  companion object {
    /**
     * INFO_GREY has no counterpart in the props type and maps to INFO, so both render the same
     * badge.
     */
    fun createBadge(
      badgeType: BadgeType,
      contentDescription: String?
    ): SGASpecialTextProps.SpecialTextBadge {
      val type = when (badgeType) {
        BadgeType.INFO -> SGASpecialTextProps.SpecialTextBadge.BadgeType.INFO
        BadgeType.INFO_GREY -> SGASpecialTextProps.SpecialTextBadge.BadgeType.INFO
        BadgeType.WARNING -> SGASpecialTextProps.SpecialTextBadge.BadgeType.WARNING
        BadgeType.NONE -> SGASpecialTextProps.SpecialTextBadge.BadgeType.NONE
      }
      return SGASpecialTextProps.SpecialTextBadge(
        type,
        contentDescription
      )
    }
  }

  /**
   * Backed by mutableStateOf, so assigning it from setProps recomposes Content.
   */
  private var properties: SGASpecialTextProps? by mutableStateOf(null)

  init {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
  }

  @Composable
  override fun Content() {
    properties?.let {
      SGASpecialText(props = it)
    }
  }

  fun setProps(props: SGASpecialTextProps) {
    properties = props
  }

  enum class BadgeType(private val code: Int) {
    NONE(0),
    INFO(1),
    WARNING(2),
    INFO_GREY(3);

    companion object
  }
}
