/*
 * Lists the kinds of signing step as three fixed values.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
enum class SigningStepType { COMPONENTS, SKIP, MESSAGE }
