package app.items

/** A step indicator: how many steps the flow has, which one is current, and the page heading above it (drawn by StepIndicatorViewHolder). */
typealias StepperItem = ResourceItem
