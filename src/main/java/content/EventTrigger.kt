package content

/** A content entry that raises an analytics event when the user acts on it. */
interface EventTrigger : ContentItem
