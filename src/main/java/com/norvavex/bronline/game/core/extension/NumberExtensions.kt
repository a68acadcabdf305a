/*
 * Int checks: a null Int counts as zero; the others compare against 0 or 1.
 */
package com.norvavex.bronline.game.core.extension

fun Int?.getOrZero(): Int = this ?: 0

fun Int.isOne(): Boolean = this == 1

fun Int.isZero(): Boolean = this == 0

fun Int.isNotZero(): Boolean = this != 0
