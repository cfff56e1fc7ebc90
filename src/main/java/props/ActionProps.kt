package props

/** The trailing action (detail) a section or a message row may carry; the blocks only hold it. */
class ActionProps
