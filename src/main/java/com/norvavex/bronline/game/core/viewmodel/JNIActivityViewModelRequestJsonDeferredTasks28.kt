package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.holidayevents.HolidayEventsResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.update
import kotlin.Lazy

internal suspend fun JNIActivityViewModel.requestJsonDeferredTasks28(
    gson: Lazy<Gson>
) {
    val type = JNIActivityViewModelRequestJsonDeferredTasks28Type1().type
    val gsonValue = gson.value
    val events: HolidayEventsResponse? = getListFromArchive(gsonValue, "event.json", type)
    _configurationJsons.update {
        // copy swaps only the holidayEvents field; every other loaded configuration in the state stays
        // untouched.
        it.copy(holidayEvents = events)
    }
}
