/*
 * Declares the Room database at schema version 1, holding only the FollowingFundEntity table and
 * exposing FollowingFundDao for access to it.
 */
package com.selvelor.mobile.invest.funds.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import app.funds.FollowingFundDao

@Database(
    entities = [
        FollowingFundEntity::class
    ],
    version = 1
)
abstract class SHBDatabase : RoomDatabase() {
    abstract fun followingFundDao(): FollowingFundDao
}
