/*
 * Runs identity operations that native code requests through the Helpshift SDK on the main thread,
 * and reports each outcome back to native under its operation id. Native calls
 * onIdentityActionFromNative, and the action is checked there. execute then records
 * activeOperationId, writes a transition marker through HelpshiftAuthStore where needed, and sends
 * the action to the login, logout or attribute-update path. Each path ends in finish. finish
 * ignores completions whose id is no longer active, cancels any login timeout, persists the
 * session on success and calls nativeCompleteIdentityOperation. activeOperationId and loginTimeout
 * are only touched on the main looper, so operations never interleave mid-step.
 */
package com.norvavex.bronline.launcher.di

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import com.norvavex.bronline.launcher.App
import com.helpshift.Helpshift
import com.helpshift.HelpshiftUserLoginEventsListener
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Keep
class HelpshiftAuth @Inject constructor(
    app: App,
    config: HelpshiftConfig,
    private val helpshiftSdk: HelpshiftSdk
) {

    /**
     * Built from the app's private preferences, and read again on every session query, because
     * this class keeps no cached session.
     */
    private val store = HelpshiftAuthStore(
        preferences = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
        config = config
    )
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Id of the operation in flight, or null when idle. execute overwrites it, so any later
     * callback carrying an older id counts as stale and is dropped.
     */
    private var activeOperationId: Long? = null
    /**
     * Pending timeout for a token-based login only. finish cancels and clears it.
     */
    private var loginTimeout: Runnable? = null

    internal fun connectSdkEvents() {
        helpshiftSdk.setIdentityRefreshHandler { reason ->
            mainHandler.post {
                nativeRefreshUserHubCredentials(reason.nativeCode)
            }
        }
    }

    internal fun restoreSession() {
        // getSession falls back to a default IdentitySession when nothing valid is stored, so
        // native always receives values here.
        val session = store.getSession()
        nativeRestoreSession(
            authFlow = session.authFlow.nativeCode,
            state = session.state.nativeCode,
            userId = session.userId,
            userName = session.userName
        )
    }

    @Keep
    private fun onIdentityActionFromNative(
        action: Int,
        authFlow: Int,
        operationId: Long,
        userId: String,
        userName: String,
        token: String
    ) {
        // fromNative returns null for combinations this class cannot run, for example an unknown
        // action code.
        val identityAction = IdentityAction.fromNative(
            action = action,
            authFlow = authFlow,
            operationId = operationId,
            userId = userId,
            userName = userName,
            token = token
        )
        if (identityAction == null) {
            Log.e(
                TAG,
                "Unsupported native Helpshift identity action: action=$action, authFlow=$authFlow"
            )
            // The same operationId still gets a reply, so no request from native goes unanswered.
            nativeCompleteIdentityOperation(
                operationId = operationId,
                result = IdentityOperationResult.PERMANENT_FAILURE.nativeCode
            )
            return
        }
        execute(identityAction)
    }

    internal fun prepare(): Boolean {
        return nativePrepareIdentityForUserScopedContent()
    }

    internal val hasAuthenticatedSession: Boolean
        get() = store.getSession().state == IdentitySessionState.AUTHENTICATED

    private fun execute(action: IdentityAction) {
        mainHandler.post {
            val currentSession = store.getSession()
            // Example: the stored session is AUTHENTICATED for userId "42", and a TOKEN_BASED
            // LOGIN arrives for "42". The result is true, and no transition marker is written.
            val sameUserHubSubject = action.type == IdentityActionType.LOGIN &&
                action.authFlow == IdentityAuthFlow.TOKEN_BASED &&
                currentSession.state == IdentitySessionState.AUTHENTICATED &&
                currentSession.userId == action.userId
            // Set before the marker write, so that finish accepts this operation's completion and
            // rejects any earlier operation's late callbacks.
            activeOperationId = action.operationId
            // Attribute updates and re-logins of the same User Hub subject keep the stored session as is
            val marked = action.type == IdentityActionType.UPDATE_ATTRIBUTES ||
                sameUserHubSubject ||
                store.beginTransition(action.authFlow)
            // The preference commit failed. The operation is rejected before any SDK call is made.
            if (!marked) {
                Log.e(TAG, "Unable to persist pending Helpshift identity transition")
                activeOperationId = null
                nativeCompleteIdentityOperation(
                    operationId = action.operationId,
                    result = IdentityOperationResult.PERMANENT_FAILURE.nativeCode
                )
                return@post
            }

            when (action.type) {
                // currentSession.userName is passed so the token path can skip pushing an
                // unchanged display name.
                IdentityActionType.LOGIN -> executeLogin(action, currentSession.userName)
                IdentityActionType.LOGOUT -> executeLogout(action)
                IdentityActionType.UPDATE_ATTRIBUTES -> executeAttributeUpdate(action)
            }
        }
    }

    private fun executeLogin(action: IdentityAction, lastUserName: String) {
        if (!helpshiftSdk.isInitialized()) {
            Log.e(TAG, "Helpshift SDK is not initialized")
            finish(action, IdentityOperationResult.PERMANENT_FAILURE)
            return
        }
        when (action.authFlow) {
            IdentityAuthFlow.PASSWORD_BASED -> executeLegacyLogin(action)
            IdentityAuthFlow.TOKEN_BASED -> executeUserHubLogin(action, lastUserName)
            IdentityAuthFlow.UNKNOWN -> {
                Log.e(TAG, "Unsupported Helpshift authentication flow")
                finish(action, IdentityOperationResult.PERMANENT_FAILURE)
            }
        }
    }

    private fun executeLegacyLogin(action: IdentityAction) {
        val result = try {
            // A blank userName becomes null through takeIf and is removed by filterValues, so the
            // SDK only receives the key when there is a name.
            val login = Helpshift.login(
                mapOf<String, Any?>(
                    "userId" to action.userId,
                    "userName" to action.userName.takeIf(String::isNotBlank)
                ).filterValues { it != null }
            )
            // error throws into the catch below, so a rejected login becomes a failure Result and
            // finishLegacy maps it to RETRYABLE_FAILURE.
            if (!login) error("Helpshift login was rejected")
            Result.success(Unit)
        } catch (error: Exception) {
            Result.failure(error)
        }
        // The persist lambda only runs when the result is SUCCESS.
        finishLegacy(action, result) { store.saveAuthenticated(action) }
    }

    private fun executeUserHubLogin(action: IdentityAction, lastUserName: String) {
        if (action.token.isBlank()) {
            Log.e(TAG, "User Hub login token is empty")
            finish(action, IdentityOperationResult.PERMANENT_FAILURE)
            return
        }

        // Scheduled before the SDK call. If no listener callback arrives within
        // USER_HUB_LOGIN_TIMEOUT_MS, the operation finishes as RETRYABLE_FAILURE, and any callback
        // arriving after that is stale.
        scheduleLoginTimeout(action)
        try {
            Helpshift.loginWithIdentity(
                action.token,
                mapOf(FULL_PRIVACY_ENABLED to false),
                object : HelpshiftUserLoginEventsListener {
                    override fun onLoginSuccess() {
                        mainHandler.post {
                            // A timeout or a newer operation may already have cleared or replaced
                            // activeOperationId.
                            if (activeOperationId != action.operationId) {
                                Log.d(TAG, "Stale User Hub login success ignored")
                                return@post
                            }
                            // The display name is pushed only when it is non-blank and differs
                            // from the stored name. If that update fails, it is only logged, and
                            // the login still counts as SUCCESS.
                            if (action.userName.isNotBlank() && action.userName != lastUserName) {
                                try {
                                    Helpshift.updateMasterAttributes(
                                        mapOf(DISPLAY_NAME to action.userName)
                                    )
                                } catch (error: Exception) {
                                    Log.e(TAG, "Unable to update display name after User Hub login")
                                }
                            }
                            finish(action, IdentityOperationResult.SUCCESS) {
                                store.saveAuthenticated(action)
                            }
                        }
                    }

                    override fun onLoginFailure(reason: String, errors: Map<String, String>) {
                        // Only these two reasons count as transient, for example "networkError"
                        // gives RETRYABLE_FAILURE. Any other reason string is permanent.
                        val result = when (reason) {
                            "networkError", "loginInProgress" ->
                                IdentityOperationResult.RETRYABLE_FAILURE
                            else -> IdentityOperationResult.PERMANENT_FAILURE
                        }
                        mainHandler.post {
                            if (activeOperationId != action.operationId) {
                                Log.d(TAG, "Stale User Hub login failure ignored")
                                return@post
                            }
                            Log.e(
                                TAG,
                                "User Hub login failed: reason=$reason, errorCount=${errors.size}"
                            )
                            finish(action, result)
                        }
                    }
                }
            )
        } catch (error: Exception) {
            Log.e(TAG, "Unable to start User Hub login: ${error.javaClass.simpleName}")
            // A synchronous throw also goes through finish, which cancels the timeout scheduled
            // above.
            finish(action, IdentityOperationResult.PERMANENT_FAILURE)
        }
    }

    private fun executeLogout(action: IdentityAction) {
        val result = try {
            // An uninitialized SDK takes the retryable failure path here, unlike login, where it
            // is a permanent failure.
            if (!helpshiftSdk.isInitialized()) error("Helpshift SDK is not initialized")
            Helpshift.logout()
            Result.success(Unit)
        } catch (error: Exception) {
            Result.failure(error)
        }
        // On success the stored session becomes ANONYMOUS. On any failure the TRANSITIONING marker
        // written in execute stays in place.
        finishLegacy(action, result) { store.saveAnonymous(action) }
    }

    private fun executeAttributeUpdate(action: IdentityAction) {
        // Attribute updates apply only to token-based sessions. They skip the transition marker in
        // execute and still persist AUTHENTICATED on success.
        if (!helpshiftSdk.isInitialized() || action.authFlow != IdentityAuthFlow.TOKEN_BASED) {
            Log.e(TAG, "User Hub attributes cannot be updated in the current state")
            finish(action, IdentityOperationResult.PERMANENT_FAILURE)
            return
        }
        try {
            if (action.userName.isNotBlank()) {
                Helpshift.updateMasterAttributes(mapOf(DISPLAY_NAME to action.userName))
            }
            finish(action, IdentityOperationResult.SUCCESS) { store.saveAuthenticated(action) }
        } catch (error: Exception) {
            Log.e(TAG, "Unable to update User Hub attributes", error)
            finish(action, IdentityOperationResult.PERMANENT_FAILURE)
        }
    }

    private fun finishLegacy(
        action: IdentityAction,
        result: Result<Unit>,
        persist: () -> Boolean
    ) {
        // Every failure from the login and logout paths that use this is reported as retryable,
        // never as permanent.
        val finishedResult = if (result.isSuccess) {
            IdentityOperationResult.SUCCESS
        } else {
            result.exceptionOrNull()?.let {
                Log.e(TAG, "Helpshift identity action failed", it)
            }
            IdentityOperationResult.RETRYABLE_FAILURE
        }
        finish(action, finishedResult, persist)
    }

    private fun finish(
        action: IdentityAction,
        requestedResult: IdentityOperationResult,
        persist: (() -> Boolean)? = null
    ) {
        val completion = Runnable {
            // A stale completion is dropped without calling native, because that operation was
            // already answered or replaced.
            if (activeOperationId != action.operationId) {
                Log.d(TAG, "Stale Helpshift identity completion ignored")
                return@Runnable
            }
            loginTimeout?.let(mainHandler::removeCallbacks)
            loginTimeout = null
            // For a non-success result, persist is never called and this is true. For SUCCESS it
            // is true when persist is null (null != false) or returns true, and false only when
            // persist returns false.
            val persisted =
                requestedResult != IdentityOperationResult.SUCCESS || persist?.invoke() != false
            // Cleared before native is notified, so any later callback for this operation is
            // treated as stale.
            activeOperationId = null
            if (!persisted) Log.e(TAG, "Unable to persist Helpshift identity session")
            // SUCCESS with a failed write becomes PERMANENT_FAILURE, and a requested failure
            // passes through unchanged.
            val result = when {
                requestedResult == IdentityOperationResult.SUCCESS && persisted ->
                    IdentityOperationResult.SUCCESS
                requestedResult != IdentityOperationResult.SUCCESS ->
                    requestedResult
                else ->
                    IdentityOperationResult.PERMANENT_FAILURE
            }
            nativeCompleteIdentityOperation(
                operationId = action.operationId,
                result = result.nativeCode
            )
        }
        // Runs inline when already on the main looper, so callers on main finish synchronously.
        // Otherwise it is posted there.
        if (Looper.myLooper() == mainHandler.looper) {
            completion.run()
        } else {
            mainHandler.post(completion)
        }
    }

    private fun scheduleLoginTimeout(action: IdentityAction) {
        val timeout = Runnable {
            Log.e(TAG, "User Hub login timed out")
            finish(action, IdentityOperationResult.RETRYABLE_FAILURE)
        }
        mainHandler.postDelayed(timeout, USER_HUB_LOGIN_TIMEOUT_MS)
        loginTimeout = timeout
    }

    private external fun nativeRestoreSession(
        authFlow: Int,
        state: Int,
        userId: String,
        userName: String
    )
    private external fun nativePrepareIdentityForUserScopedContent(): Boolean
    private external fun nativeRefreshUserHubCredentials(reason: Int)
    private external fun nativeCompleteIdentityOperation(operationId: Long, result: Int)
}
