/*
 * A null test written as a call on any value.
 */
package com.norvavex.bronline.game.core.extension

fun Any?.isNotNull(): Boolean = this != null
