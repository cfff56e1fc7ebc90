package app.list

/** Payload telling an input's holder to redraw its validation state or selected value. */
enum class ValidationState : ListPayload {
    ERROR,
    ERROR_AND_VALUE,
    ITEM_SELECTED,
}
