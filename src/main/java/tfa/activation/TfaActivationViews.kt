/*
 * Builds item models for TFA activation screens: a text input field whose formatter groups
 * characters while typing, and a heading section listing five numbered challenge steps with the
 * challenge string inserted into the third.
 */
package tfa.activation

import android.content.Context
import android.text.InputFilter
import app.common.InputFilterFactory
import app.items.HeadingSection
import app.items.InputField
import app.keyboard.Result
import app.resources.StringIds

/**
 * Creates a view model for displaying a text input field.
 */
fun createTextField(
    ctx: Context,
    key: String,
    maxLength: Int,
    maxLineLength: Int,
    numpadConfig: InputField.NumpadConfiguration
): InputField {
    val r = ctx.resources
    // The length filter caps input at maxLength characters, and DefaultFieldValidator is the only
    // trait attached.
    return InputField(
        key = key,
        inputFilters = listOf(
            InputFilter.LengthFilter(maxLength),
            InputFilterFactory.createInputFilter(2)
        ),
        numpad = numpadConfig,
        itemTraits = mutableSetOf(
            DefaultFieldValidator()
        ),
        formatting = InputField.Input2Formatter(
            shouldFormatOnTheFly = true,
            inputFormat = InputField.InputFormat.CUSTOM,
            customInputFormat = { _, str: String, completed: Boolean ->
                val v = if (completed) {
                    // Once input is completed all spaces are removed, so the final value carries
                    // no grouping spaces.
                    str.replace(" ","")
                } else {
                    // While typing, spaces are stripped before regrouping so earlier group breaks
                    // never pile up; maxLineLength must be positive here, since chunked throws for
                    // a size below one.
                    str.replace(" ","").let {
                        if (it.length > maxLineLength) {
                            // Split into groups of maxLineLength characters separated by spaces
                            val parts = it.chunked(maxLineLength)
                            val builder = StringBuilder()
                            // With maxLineLength 4, "abcdefghij" chunks to abcd, efgh, ij and is
                            // joined as "abcd efgh ij"; parts has at least two entries because the
                            // length exceeds maxLineLength.
                            builder.append(parts[0])
                            for (index in 1 until parts.size) {
                                builder.append(" ")
                                builder.append(parts[index])
                            }
                            builder.toString()
                        } else {
                            // At or below maxLineLength the original text is returned unchanged,
                            // including any spaces the user typed.
                            str
                        }
                    }
                }
                Result.success(v)
            }
        )
    )
}

/**
 * Each step's text comes from string resources, and only the third takes an argument, the
 * challenge.
 */
fun createChallengeContent(ctx: Context, challenge : String): HeadingSection {
    val resources = ctx.resources
    return HeadingSection(
        paragraphs = listOf(
            HeadingSection.Paragraph(
                numberedList = listOf(
                    resources.getString(StringIds.challengeStep1),
                    resources.getString(StringIds.challengeStep2),
                    resources.getString(StringIds.challengeStep3, challenge),
                    resources.getString(StringIds.challengeStep4),
                    resources.getString(StringIds.challengeStep5)
                )
            )
        )
    )
}
