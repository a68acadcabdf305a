/*
 * String.empty() returns an empty string; isNull tests any value for null.
 */
package com.norvavex.bronline.game.core.extension

fun String.Companion.empty(): String = ""

fun Any?.isNull(): Boolean = this == null
