/*
 * Names a parameter, and Kind separates instance, extension receiver and ordinary value
 * parameters.
 */
package reflect

interface Parameter {
    val name: String
    enum class Kind {
        INSTANCE, EXTENSION_RECEIVER, VALUE
    }
}
