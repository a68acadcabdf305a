package com.norvavex.bronline.launcher.di

import javax.inject.Qualifier

/** The main-thread dispatcher (Dispatchers.Main). */
@Qualifier
annotation class MainDispatcher
