/*
 * Resolves string resources through the injected Application, so callers need no Context. The
 * vararg overload fills the resource's format arguments.
 */
package com.norvavex.bronline.game.core.resources

import android.app.Application
import androidx.annotation.StringRes
import javax.inject.Inject

class StringResource @Inject constructor(private val application: Application) {
    fun getString(@StringRes id: Int): String = application.getString(id)

    fun getString(@StringRes id: Int, vararg args: Any): String = application.getString(id, *args)
}
