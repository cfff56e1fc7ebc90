package models

/**
 * A button action: its label and what a click does.
 */
data class ActionModel(val text: String?, val onClick: () -> Unit)
