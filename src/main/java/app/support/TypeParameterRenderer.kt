/*
 * The companion renders a TypeParameter as text: "in " or "out " for that variance, then the name.
 * For example, OUT named T gives "out T", and other variances give just the name.
 */
package app.support

import reflect.TypeParameter
import reflect.Variance

abstract class TypeParameterRenderer : TypeParameter {

    companion object {
        fun render(typeParameter: TypeParameter) : String =
            StringBuilder().apply {
                if(typeParameter.variance == Variance.IN)
                    append("in ")
                if(typeParameter.variance == Variance.OUT)
                    append("out ")
                append(typeParameter.name)
            }.toString()
    }
}
