package com.norvavex.bronline.game.core.utils

import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview of a landscape phone screen, the size the game's layouts are drawn for.
 */
@Preview(widthDp = 800, heightDp = 360, showBackground = true, backgroundColor = 0xFF000000)
annotation class FigmaLargePreview
