/*
 * Gives access to the FollowingFundDao used for followed funds.
 */
package funds

import app.funds.FollowingFundDao

interface DaoProvider {
    fun getDao(): FollowingFundDao
}
