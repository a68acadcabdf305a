package com.norvavex.bronline.game.model.remote.response.calendar

/**
 * The contents of calendar.json. No reader takes a field of it yet.
 */
class CalendarResponse
