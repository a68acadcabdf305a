package com.norvavex.bronline.launcher.di

import android.content.Context
import android.content.ContextWrapper
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.launcher.App
import java.io.File
import org.robolectric.RuntimeEnvironment

/**
 * The support classes wired as the app's graph wires them, with the SDK installed as App does.
 * The app is the running App, or one made here where the test's application is another class.
 */
class SupportGraph {
    val app: App = RuntimeEnvironment.getApplication() as? App ?: App().also {
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(it, RuntimeEnvironment.getApplication())
    }
    val config = HelpshiftConfig(
        enabled = true,
        pushEnabled = true,
        debugLogsEnabled = false,
        domain = "support.test",
        platformId = "test_platform_id",
        enableLogging = false
    )
    val sdk = HelpshiftSdk(app, config).also { it.initializeSdk() }
    val auth = HelpshiftAuth(app, config, sdk)
    val manager = HelpshiftManager(app, sdk, App.appComponent().deviceInfoProvider(), auth).also {
        it.analyticsFirebaseIdsProvider = AnalyticsFirebaseIdsProvider(app)
    }
}

/** The lines the game's stand-in wrote (GAME_STUB_OUT) since this object was made. */
class GameStubOutput {
    private val file = File(System.getenv("GAME_STUB_OUT"))
    private val start = file.length()

    fun lines(): List<String> =
        if (!file.exists()) emptyList()
        else file.readBytes().drop(start.toInt()).toByteArray().decodeToString().lines()
}

/** Calls a private method the game calls by name through JNI. */
fun Any.callFromNative(name: String, vararg args: Any) {
    javaClass.declaredMethods.single { it.name == name }
        .apply { isAccessible = true }
        .invoke(this, *args)
}
