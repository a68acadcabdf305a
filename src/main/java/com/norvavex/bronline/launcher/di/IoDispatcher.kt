package com.norvavex.bronline.launcher.di

import javax.inject.Qualifier

/** The dispatcher for blocking I/O (Dispatchers.IO). */
@Qualifier
annotation class IoDispatcher
