package reflect

/**
 * A declaration that holds members, as a [Classifier] does.
 */
interface MemberContainer
