package styleguide.atoms

/** The slots a label/value row is subcomposed in: label and value are measured before the content. */
internal enum class LabelValueSlot {
    LABEL,
    VALUE,
    CONTENT,
}
