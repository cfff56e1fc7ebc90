package app.list

/** Payload telling an input's holder to redraw its validation state. */
enum class ValidationState : ListPayload {
    ERROR,
}
