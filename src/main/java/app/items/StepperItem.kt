package app.items

/** A step indicator: how many steps the flow has, which one is current, and the page heading above it. */
class StepperItem(
    val totalSteps: Int?,
    val currentStep: Int?,
    val pageHeading: PageHeadingItem?,
) : BaseItemModel()
