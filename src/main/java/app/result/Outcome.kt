/*
 * Two-value result, OK or FAILED, for whether an operation succeeded.
 */
package app.result

enum class Outcome {
    OK,
    FAILED
}
