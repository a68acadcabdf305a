/*
 * Subclassing TypeToken yields the HolidayEventsResponse Type that requestJsonDeferredTasks28
 * passes to getListFromArchive for event.json.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.holidayevents.HolidayEventsResponse
import com.google.gson.reflect.TypeToken

class JNIActivityViewModelRequestJsonDeferredTasks28Type1 internal constructor() : TypeToken<HolidayEventsResponse>()
