/*
 * Suspends while the view model reads and parses the calendar entry with the shared Gson instance.
 * Then it writes the CalendarResponse into the calendar slot of the configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.calendar.CalendarResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

/**
 * Loads calendar.json into _configurationJsons.
 */
internal class CalendarJsonLoader(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>
) {
    suspend fun load() {
        val type = object : TypeToken<CalendarResponse>() {}.type
        val calendarResponse = model.getListFromArchive<CalendarResponse>(
            gsonDelegate.value,
            "calendar.json",
            type
        )
        // Because update may rerun this lambda after a concurrent change, copy must only build a
        // new value from the current one.
        model._configurationJsons.update {
            it.copy(
                calendar = calendarResponse
            )
        }
    }
}
