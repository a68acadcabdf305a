/*
 * Copies a JSONArray into a mutable Int list in order.
 */
package com.norvavex.bronline.game.core.extension

import org.json.JSONArray

fun JSONArray.toMutableIntList(): MutableList<Int> = MutableList(length()) { getInt(it) }
