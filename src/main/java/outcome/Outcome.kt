/*
 * Sealed result type whose only case, Done, marks completion.
 */
package outcome

sealed class Outcome {
    object Done : Outcome()
}
