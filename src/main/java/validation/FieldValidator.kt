package validation

import traits.ItemTrait

/** An item trait marking an input field whose text a screen validates before it uses it. */
open class FieldValidator : ItemTrait()
