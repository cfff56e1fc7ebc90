/*
 * One Room row in the following_funds table for a followed instrument. It is keyed by the value
 * Gson reads from the JSON field isin, and its type defaults to FUND.
 */
package com.selvelor.mobile.invest.funds.database.entities

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.selvelor.android.resources.domain.enums.InstrumentType

@Keep
@Entity(tableName = FollowingFundEntity.TABLE_NAME)
data class FollowingFundEntity(@PrimaryKey @SerializedName("isin") val key: String, val type: InstrumentType = InstrumentType.FUND) {
    companion object {
        const val TABLE_NAME = "following_funds"
    }
}
