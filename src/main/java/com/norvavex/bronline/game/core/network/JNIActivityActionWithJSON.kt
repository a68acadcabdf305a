package com.norvavex.bronline.game.core.network

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.ui.dialog.SimpleDialog
import javax.inject.Inject

/** What the game's activity does for JNIActivityViewModel when a store purchase has failed. */
class JNIActivityActionWithJSON @Inject constructor() {

    /** Opens the error dialog over the game; nothing happens while no activity exists. */
    fun isNeedInformingServerAndOpenErrorDialog() {
        val activity = JNIActivity.getContext() ?: return
        SimpleDialog.show(
            activity,
            activity.getString(R.string.error_string),
            activity.getString(R.string.common_unknown_error)
        ) {}
    }
}
