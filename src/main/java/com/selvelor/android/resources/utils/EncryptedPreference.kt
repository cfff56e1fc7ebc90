/*
 * Saves objects as Gson JSON strings in encrypted shared preferences, with each entry keyed by the
 * name of a Key constant. putObject serializes and writes asynchronously through apply, and
 * getObject reads an entry back into the requested class. StringValue and BooleanValue wrap plain
 * values so they can be stored as JSON objects.
 */
package com.selvelor.android.resources.utils

import android.content.Context
import androidx.annotation.Keep
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Stores objects as JSON in [EncryptedSharedPreferences].
 */
class EncryptedPreference(ctx: Context) {
    private val gson = Gson()
    /**
     * The master key is fetched from or created in the Android keystore, and AES256-SIV encrypts
     * key names deterministically so lookups by name still match.
     */
    private val preferences = EncryptedSharedPreferences.create(
        "app_encrypted_preference",
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        ctx,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * The constant names are the stored preference keys, so renaming one leaves its saved entry
     * unreachable.
     */
    @Keep
    enum class Key {
        QUICK_BALANCE_LONG_LIVED_TICKET,
        TFA_USER_ID,
        TFA_SESSION_USER_ID,
        TFA_FIRST_LOGIN_POST_ACTIVATION,
    }

    fun removeKey(key: Key) {
        preferences.edit().apply {
            remove(key.name)
            apply()
        }
    }

    /**
     * Returns null for a missing key, and also for stored text that Gson cannot parse, instead of
     * throwing.
     */
    fun <T> getObject(key: Key, clazz: Class<T>): T? {
        return preferences.getString(key.name, null)?.let { serialized ->
            try {
                gson.fromJson(serialized, clazz)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    fun putObject(
        key: Key,
        obj: Any
    ) {
        preferences.edit().apply {
            putString(key.name, Gson().toJson(obj))
            apply()
        }
    }

    fun containsKey(key: Key): Boolean {
        return preferences.contains(key.name)
    }

    @Keep
    data class StringValue(val value: String)

    @Keep
    data class BooleanValue(val value: Boolean)

    companion object
}
