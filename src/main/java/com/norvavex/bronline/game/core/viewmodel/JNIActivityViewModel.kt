package com.norvavex.bronline.game.core.viewmodel

const val MAX_COUNT_OF_ERRORS = 2
/**
 * Twice MAX_COUNT_OF_ERRORS.
 */
const val MAX_COUNT_OF_ERRORS_RESERVE = 4
private const val DONATE2_PLATFORM_SITE = "site"
