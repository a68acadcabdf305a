/*
 * Converts identity session data to and from a flat JSON string. serialize writes every field
 * except null optional ones, and deserialize rebuilds a record or rejects input whose state cannot
 * be restored.
 */
package com.norvavex.bronline.launcher.di

import org.json.JSONObject

internal data class IdentityRecord(
    val version: Int,
    val domain: String,
    val platformId: String,
    val authFlow: IdentityAuthFlow?,
    val state: IdentitySessionState,
    val userId: String?,
    val userName: String?
) {
    fun serialize(): String {
        val payload = JSONObject()
            .put("version", version)
            .put("domain", domain)
            .put("platform_id", platformId)
        // Null authFlow, userId and userName keys are left out, so deserialize sees them as
        // absent.
        if (authFlow != null) payload.put("auth_flow", authFlow.storageName)
        payload.put("state", state.storageName)
        if (userId != null) payload.put("user_id", userId)
        if (userName != null) payload.put("user_name", userName)
        return payload.toString()
    }

    companion object {
        fun deserialize(serialized: String): IdentityRecord? {
            val payload = JSONObject(serialized)
            // A missing, unrecognised or "unknown" state gives null, while malformed JSON makes
            // the JSONObject constructor throw.
            val state = IdentitySessionState.fromStorageName(payload.optString("state")) ?: return null
            // An empty stored user_id reads back as null, but user_name is null only when absent,
            // so {"user_id":"","user_name":""} gives userId null and userName "".
            return IdentityRecord(
                version = payload.optInt("version"),
                domain = payload.optString("domain"),
                platformId = payload.optString("platform_id"),
                authFlow = IdentityAuthFlow.fromStorageName(payload.optString("auth_flow")),
                state = state,
                userId = payload.optString("user_id").takeIf { it.isNotEmpty() },
                userName = if (payload.has("user_name")) payload.optString("user_name") else null
            )
        }
    }
}
