/*
 * Adds a read-only integer arity property to FunctionBase, covariant in R.
 */
package app.support

import util.FunctionBase

interface FunctionWithArity<out R> : FunctionBase<R> {
    val arity: Int
}
