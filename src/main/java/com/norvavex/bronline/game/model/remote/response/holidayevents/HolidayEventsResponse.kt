package com.norvavex.bronline.game.model.remote.response.holidayevents

/**
 * The contents of event.json. No reader takes a field of it yet.
 */
class HolidayEventsResponse
