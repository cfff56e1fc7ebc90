/*
 * Collects item models into the models() list, attaching default decoration traits as they are
 * added and putting spacer or sized list items around groups and sections. Items go in through
 * addModel, addModels, addItemsWithDividers or addSections. buildModels returns a new list holding
 * those models, plus a footer spacer when footerHeight is set.
 */
package app.utils

import app.jalvavex.JalvaVexData
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.SizedListItem
import app.items.SpacerItem
import card.shape.CardTheme
import decorations.Decorations
import resources.DimenResources
import decorations.DecorationTrait

open class ModelListBuilder(
    val defaultTraits: Set<DecorationTrait> = setOf(Decorations.defaultTrait())
): BaseModelListBuilder() {
    open fun buildModels(): List<BaseItemModel> {
        return mutableListOf<BaseItemModel>().apply {
            addAll(models())
            footerHeight?.let {
                add(SpacerItem(SpacerItem.Size.Pixel(it)))
            }
        }
    }

    private var footerHeight: Int? = null

    /**
     * Adds models to list. This added traits to models
     */
    open fun addModel(model: BaseItemModel) {
        applyDefaultTraits(model)
        models().add(model)
    }

    /**
     * Adds models to list. This added traits to models
     */
    fun addModels(models: Collection<BaseItemModel>) {
        models.forEach {
            applyDefaultTraits(it)
            models().add(it)

        }
    }

    /**
     * Adds models to list with a divider before and after them. When every model is a fake card,
     * the last model (and any colored item) gets the last item trait and the others the divider trait
     * */
    fun addItemsWithDividers(items: Collection<BaseItemModel>) {
        var isJalvaVex = true
        items.forEach {
            applyDefaultTraits(it)
            // Items count as fake cards only if every item has JalvaVexData with fake set. An
            // empty collection counts as fake.
            val jalvaVexData = it.decorationTraits.asSequence().filterIsInstance<JalvaVexData>().firstOrNull()
            if (jalvaVexData == null || !jalvaVexData.fake) {
                isJalvaVex = false
            }
        }
        // The leading divider is skipped when the list already ends in a spacer or sized item, so
        // adjacent groups share one. Example with three fake items A, B, C on an empty builder:
        // SizedListItem, A and B with the divider trait, C with the last item trait, then
        // SizedListItem.
        if (!endsWithDivider(items)) {
            models().add(if (isJalvaVex) SizedListItem() else SpacerItem())
        }
        if (isJalvaVex) {
            items.forEach {
                // These traits are added on top of the ones applyDefaultTraits already gave. A
                // ColoredItem gets the last item trait wherever it stands.
                if (it !is ColoredItem && it != items.last()) {
                    it.decorationTraits.add(Decorations.dividerTrait())
                } else {
                    it.decorationTraits.add(Decorations.lastItemTrait())
                }
                models().add(it)
            }
        } else {
            models().addAll(items)
        }
        // startsWithDivider returns false here, so the trailing divider is always added unless a
        // subclass overrides it.
        if (!startsWithDivider(items)) {
            models().add(if (isJalvaVex) SizedListItem() else SpacerItem())
        }
    }

    fun addSection(newSection: Section) {
        addSections(listOf(newSection))
    }

    /**
     * Each section is preceded by a section-spacing spacer, and one more follows the last section,
     * so two sections get three spacers. A null or empty collection adds nothing.
     */
    fun addSections(newSections: Collection<Section>?) {
        val sections = newSections?.toList()
        sections?.forEachIndexed { groupIndex, group ->
            models().add(SpacerItem(SpacerItem.Size.Dimen(DimenResources.sectionSpacing)))
            addAreaHeading(group.areaHeading, group.heading)
            addSectionItems(group)
            if (groupIndex == sections.lastIndex) {
                models().add(SpacerItem(SpacerItem.Size.Dimen(DimenResources.sectionSpacing)))
            }
        }
    }

    /**
     * A given areaHeading takes precedence over the text heading. Heading rows bypass
     * applyDefaultTraits.
     */
    private fun addAreaHeading(areaHeading: ColoredItem?, heading: String?) {
        if (areaHeading != null) {
            models().add(areaHeading)
        } else if (heading != null && heading.isNotEmpty()) {
            models().add(ColoredItem(tag = heading, backgroundColor = CardTheme.TRANSPARENT))
        }
    }

    private fun addSectionItems(group: Section) {
        group.items.forEachIndexed { index, item ->
            applyDefaultTraits(item)
            models().add(item)
            // Sized items go only between items, so three items get two.
            if (index < group.items.size - 1 && group.spaceBetweenItems) {
                models().add(SizedListItem())
            }
        }
    }

    private fun applyDefaultTraits(model: BaseItemModel) {
        // Models carrying either of these traits keep their own decoration
        if (model.decorationTraits.contains(Decorations.overridingTrait()) || model.decorationTraits.contains(Decorations.lastItemTrait())) {
            return
        }

        // The contains check keeps repeated calls from adding a trait twice.
        defaultTraits.forEach { trait ->
            if (!model.decorationTraits.contains(trait)) {
                model.decorationTraits.add(trait)
            }
        }
    }

    open fun endsWithDivider(items: Collection<BaseItemModel>): Boolean {
        // Looks only at the builder's current last model; the items argument is not read.
        return (models().size > 0 && (models().last() is SpacerItem || models().last() is SizedListItem))
    }

    open fun startsWithDivider(items: Collection<BaseItemModel>): Boolean {
        return false
    }

    open fun clearModels() {
        models().clear()
    }

    /**
     * Counts spacers and headings too, but not the footer spacer that buildModels appends.
     */
    open val itemCount: Int get() = models().size

    data class Section(
        val heading: String? = null,
        val areaHeading: ColoredItem? = null,
        val items: Collection<BaseItemModel>,
        val spaceBetweenItems: Boolean = false
    )
}
