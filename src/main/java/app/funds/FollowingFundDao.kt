/*
 * Adds two queries to the item store: how many entries match one fund id, and a list of all
 * entries.
 */
package app.funds

import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity

abstract class FollowingFundDao : ItemStore<FollowingFundEntity>() {
    abstract fun countFollowing(fundId: String): Int
    abstract fun getFollowingFunds(): List<FollowingFundEntity>
}
