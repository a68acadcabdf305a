/*
 * Keeps one identity record as a serialized string in SharedPreferences and reads it back as an
 * IdentitySession. Each write stamps the record with RECORD_VERSION and the domain and platform id
 * from HelpshiftConfig. A read returns a default IdentitySession when the record is missing,
 * unparseable or stamped with other values, so a config change discards the stored session. Writes
 * use commit, and its Boolean result flows back to HelpshiftAuth as success or failure.
 */
package com.norvavex.bronline.launcher.di

import android.content.SharedPreferences
import android.util.Log

internal class HelpshiftAuthStore(
    private val preferences: SharedPreferences,
    private val config: HelpshiftConfig
    ) {

    fun getSession(): IdentitySession {
        val serialized = preferences.getString(SESSION_RECORD_KEY, null)
            ?: return IdentitySession()
        return try {
            // A null result and a thrown exception both end in the default session.
            val record = IdentityRecord.deserialize(serialized)
            if (record == null ||
                record.version != RECORD_VERSION ||
                record.domain != config.domain ||
                record.platformId != config.platformId
            ) {
                return IdentitySession()
            }
            record.toSession()
        } catch (error: Exception) {
            Log.e(TAG, "Unable to read Helpshift identity session", error)
            IdentitySession()
        }
    }

    /**
     * No user is stored here. On a later read, TRANSITIONING is mapped to the default session.
     */
    fun beginTransition(authFlow: IdentityAuthFlow): Boolean {
        return save(
            authFlow = authFlow,
            state = IdentitySessionState.TRANSITIONING
        )
    }

    fun saveAuthenticated(action: IdentityAction): Boolean {
        return save(
            authFlow = action.authFlow,
            state = IdentitySessionState.AUTHENTICATED,
            userId = action.userId,
            userName = action.userName
        )
    }

    fun saveAnonymous(action: IdentityAction): Boolean {
        return save(
            authFlow = action.authFlow,
            state = IdentitySessionState.ANONYMOUS
        )
    }

    private fun IdentityRecord.toSession(): IdentitySession {
        // A transition that never finished reads as no session at all.
        if (state == IdentitySessionState.TRANSITIONING) return IdentitySession()
        if (state == IdentitySessionState.ANONYMOUS) {
            return IdentitySession(
                authFlow = authFlow ?: IdentityAuthFlow.UNKNOWN,
                state = state
            )
        }

        // For the remaining states, userId and authFlow must both be present. PASSWORD_BASED
        // records also need a non-null userName, which may be empty. A token-based record with a
        // null name reads it as "".
        if (userId.isNullOrBlank() || authFlow == null) return IdentitySession()
        if (authFlow == IdentityAuthFlow.PASSWORD_BASED && userName == null) {
            return IdentitySession()
        }
        return IdentitySession(
            authFlow = authFlow,
            state = state,
            userId = userId,
            userName = userName.orEmpty()
        )
    }

    private fun save(
        authFlow: IdentityAuthFlow,
        state: IdentitySessionState,
        userId: String? = null,
        userName: String? = null
    ): Boolean {
        val record = try {
            IdentityRecord(
                version = RECORD_VERSION,
                domain = config.domain,
                platformId = config.platformId,
                authFlow = authFlow,
                state = state,
                userId = userId,
                userName = userName
            ).serialize()
        } catch (error: Exception) {
            Log.e(TAG, "Unable to serialize Helpshift identity session", error)
            return false
        }
        // commit writes synchronously and returns false if the write fails.
        return preferences.edit().putString(SESSION_RECORD_KEY, record).commit()
    }

    private companion object {
        const val SESSION_RECORD_KEY = "identity_record"
        /**
         * Records stored under any other version are ignored on read.
         */
        const val RECORD_VERSION = 2
    }
}
