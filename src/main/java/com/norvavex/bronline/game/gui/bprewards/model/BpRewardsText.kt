package com.norvavex.bronline.game.gui.bprewards.model

import androidx.compose.ui.text.AnnotatedString

/** The screen's texts: its title and the tutorial cloud's text by the cases button. */
data class BpRewardsText(
    val titleText: AnnotatedString = AnnotatedString(""),
    val casesHintText: AnnotatedString = AnnotatedString("")
)
