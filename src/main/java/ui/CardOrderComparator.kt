/*
 * Orders precondition cards by ascending cardNumber, giving them a fixed display order whatever
 * order their reasons arrived in.
 */
package ui

class CardOrderComparator : Comparator<ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed.PreconditionCard> {
    override fun compare(
        o1: ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed.PreconditionCard,
        o2: ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed.PreconditionCard
    ): Int =
        o1.cardNumber.compareTo(o2.cardNumber)
}
