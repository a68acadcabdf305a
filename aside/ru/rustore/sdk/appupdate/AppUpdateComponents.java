/*
 * Holds the application context and six lazily created components. Five initializers receive this
 * instance and the clock's initializer takes none, so no component is built until its field's
 * value is first read.
 */
package ru.rustore.sdk.appupdate;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUpdateComponents {

    @NotNull
    public final Context appContext;

    @NotNull
    public final Lazy primaryService;
    @NotNull
    public final Lazy sessionManager;
    @NotNull
    public final Lazy fileManager;
    @NotNull
    public final Lazy clock;
    @NotNull
    public final Lazy networkManager;
    @NotNull
    public final Lazy stateManager;

    /**
     * Volatile, so a write from one thread is seen by readers on other threads. It starts null.
     */
    @Nullable
    public static volatile AppUpdateComponents instance;

    public AppUpdateComponents(Context context) {
        appContext = context;

        // Single-argument LazyKt.lazy uses synchronized initialization: concurrent first reads run
        // an initializer once, and a value that is built successfully is reused.
        primaryService = LazyKt.lazy(new j1(this));
        sessionManager = LazyKt.lazy(new i1(this));
        fileManager = LazyKt.lazy(new k1(this));
        clock = LazyKt.lazy(h1.a);
        networkManager = LazyKt.lazy(new l1(this));
        stateManager = LazyKt.lazy(new m1(this));
    }

    public static final class Companion{}
}
