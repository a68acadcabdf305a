package com.norvavex.bronline.launcher.di

import javax.inject.Qualifier

/** The application's Context. */
@Qualifier
annotation class AppContext
