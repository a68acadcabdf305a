package com.norvavex.bronline.launcher.network

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.di.HelpshiftSdk
import javax.inject.Inject

/**
 * Hands new FCM tokens and Helpshift pushes to the Helpshift SDK; HelpshiftSdk drops both while
 * the SDK is not installed or push is disabled.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var helpshiftSdk: HelpshiftSdk

    override fun onCreate() {
        super.onCreate()
        App.appComponent().inject(this)
    }

    override fun onNewToken(token: String) {
        helpshiftSdk.registerPushToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Helpshift marks its pushes with origin "helpshift"; other pushes are not for it.
        val data = message.data
        if (data[PUSH_ORIGIN] == HELPSHIFT_ORIGIN) {
            helpshiftSdk.handlePush(data)
        }
    }

    private companion object {
        const val PUSH_ORIGIN = "origin"
        const val HELPSHIFT_ORIGIN = "helpshift"
    }
}
