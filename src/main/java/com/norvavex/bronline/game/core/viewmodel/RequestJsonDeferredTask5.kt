/*
 * Reads smi_editor_body.json from the game archive as a list of SmiEditorBodyObj and stores it in
 * the view model's configuration state, as one of the loaders that requestJsonDeferredTasks runs
 * in parallel.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.smieditor.data.SmiEditorBodyObj
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal class RequestJsonDeferredTask5(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>,
) {
    suspend fun run() {
        val smiEditorBodyType = object : TypeToken<List<SmiEditorBodyObj>>() {}.type
        val smiEditorBody = model.getListFromArchive<List<SmiEditorBodyObj>>(
            gsonDelegate.value,
            "smi_editor_body.json",
            smiEditorBodyType
        )
        model._configurationJsons.update {
            it.copy(smiEditorBody = smiEditorBody)
        }
    }
}
