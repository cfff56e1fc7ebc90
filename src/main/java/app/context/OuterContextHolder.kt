/*
 * Marks a context holder that may carry an outer context, possibly null.
 */
package app.context

import outer.OuterContext

interface OuterContextHolder : ContextHolder {
    val outerContext: OuterContext?
}
