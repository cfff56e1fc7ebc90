/*
 * Open item model that carries optional tab bar props and uses default base settings.
 */
package app.items

import app.styleguide.view.TabBarView

open class ConfigItem(
        val config: TabBarView.Props? = null
) : BaseItemModel()
