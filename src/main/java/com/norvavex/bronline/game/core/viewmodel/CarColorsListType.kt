/*
 * Gson type token that keeps the List<*> type at runtime for parsing car colors.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.google.gson.reflect.TypeToken

internal class CarColorsListType : TypeToken<List<*>>()
