/*
 * Pairs a nullable name with a nullable balance amount.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.AmountDTO

@Keep
data class QuickBalanceDTO(
    val name: String?,
    val balance: AmountDTO?
)
