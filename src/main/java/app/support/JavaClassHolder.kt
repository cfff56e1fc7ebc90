/*
 * An internal Classifier that also exposes an underlying Java Class object.
 */
package app.support

import reflect.Classifier

internal interface JavaClassHolder : Classifier {
    val javaClass: Class<*>
}
