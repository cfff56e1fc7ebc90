/*
 * Holds test users and defaults to an empty list when none are given.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

@Keep
class TestUserListDTO(val users: List<TestUserDTO> = emptyList())
