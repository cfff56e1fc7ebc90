/*
 * The plain and divided traits are shared instances, while the other factories build a new trait
 * on each call. DecorationItem is a data class, so traits of the same type compare equal either
 * way.
 */
package decorations

/** The decoration traits items are built with. */
object Decorations {
    val plain: DecorationTrait = DecorationItem(DecorationType.PLAIN)
    val divided: DecorationTrait = DecorationItem(DecorationType.DIVIDED)

    fun defaultTrait(): DecorationTrait = DefaultDecorationTrait()
    fun cardDecoration(): DecorationTrait = DecorationItem(DecorationType.CARD)
    fun headingDecoration(): DecorationTrait = DecorationItem(DecorationType.HEADING)
    fun expanded(): DecorationTrait = DecorationItem(DecorationType.EXPANDED)
    fun collapsed(): DecorationTrait = DecorationItem(DecorationType.COLLAPSED)
    /**
     * Returns the shared divided instance, not a new one.
     */
    fun dividerTrait(): DecorationTrait = divided
    fun lastItemTrait(): DecorationTrait = DecorationItem(DecorationType.LAST_ITEM)
    fun overridingTrait(): DecorationTrait = DecorationItem(DecorationType.OVERRIDING)
}
