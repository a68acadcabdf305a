/*
 * Parses fractionMenuDocuments.json into a nullable FractionsDocumentsObjList using the lazily
 * built Gson and the FractionsDocumentsType token, then stores it in fractionMenuDocuments.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.fractions.data.FractionsDocumentsObjList
import com.google.gson.Gson
import kotlinx.coroutines.flow.update
import kotlin.Lazy

internal suspend fun JNIActivityViewModel.requestJsonDeferredTasks25(
    gson: Lazy<Gson>
) {
    val type = FractionsDocumentsType().type
    val gsonValue = gson.value
    val documents: FractionsDocumentsObjList? = getListFromArchive(gsonValue, "fractionMenuDocuments.json", type)
    // Whatever was read, null included, overwrites the previous value of this field.
    _configurationJsons.update {
        it.copy(fractionMenuDocuments = documents)
    }
}
