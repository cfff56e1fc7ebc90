package keyfactory

import traits.DataKey

/** The keys items carry to be found again in a list (traits.ItemFinder). */
object DataKeyFactory {
    /**
     * The key of the "save as template" switch: not the name field's "template" key, so that turning the switch
     * off finds and removes the name field and not the switch.
     */
    fun templateKey(): DataKey = DataKey("template_switch")
}
