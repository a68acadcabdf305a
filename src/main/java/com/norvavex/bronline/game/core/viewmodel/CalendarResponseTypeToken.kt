/*
 * A named TypeToken subclass that lets Gson read the CalendarResponse type at runtime.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.calendar.CalendarResponse
import com.google.gson.reflect.TypeToken

internal class CalendarResponseTypeToken : TypeToken<CalendarResponse>()
