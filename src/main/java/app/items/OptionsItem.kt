/*
 * Item model with a heading selection and labels, both null and privately set.
 */
package app.items

import components.InformationBlock

class OptionsItem : BaseItemModel() {
    var selection: InformationBlock.Heading? = null
        private set
    var labels: List<String>? = null
        private set
}
