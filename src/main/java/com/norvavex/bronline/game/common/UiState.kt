/*
 * Marker type that bounds the state BaseViewModel and the screen fragments carry.
 */
package com.norvavex.bronline.game.common

interface UiState
