/*
 * Kinds of action transition, matched by their exact constant names.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class ActionDTOTransitionType { STAY, PUSH, MODAL, SIGN, WORKFLOW_BEGIN, WORKFLOW_END }
