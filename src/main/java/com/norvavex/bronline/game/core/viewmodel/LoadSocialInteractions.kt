/*
 * Parses the social interaction list from an archive file and puts its inner array into the
 * configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.socialaction.data.SocialInteractionList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal fun JNIActivityViewModel.loadSocialInteractions(gsonDelegate: Lazy<Gson>) {
    val type = object : TypeToken<SocialInteractionList>() {}.type
    // Reading the Lazy value builds the Gson instance on first use only.
    val jsonGson = gsonDelegate.value
    val socialInteractionList = jsonGson.getListFromArchive(
        fileName = "social-interaction.json",
        typeOfT = type
    ) as SocialInteractionList
    _configurationJsons.update {
        it.copy(socialInteractions = socialInteractionList.arraySocialInteraction)
    }
}
