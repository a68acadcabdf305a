/*
 * Draws a small picture followed by a text whose first word, cut at the first space, is coloured
 * yellow. The remainder keeps the colour of the text style.
 */
package com.norvavex.bronline.game.ui.widget.block

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * An event tile: the picture [imageRes], then [text] in two colours, its first word yellow and
 * the rest white.
 */
@Composable
fun TwoColorWithImageBlock(
    text: String,
    @DrawableRes imageRes: Int
) {
    // substringBefore returns the whole text when it has no space, so "Bonus" gives firstWord
    // "Bonus" and an empty rest. A text starting with a space gives an empty firstWord, so no part
    // of it is yellow.
    val firstWord = text.substringBefore(' ')
    // rest keeps its leading space: "Gold x5" splits into "Gold" and " x5", so the joined text
    // matches the input exactly.
    val rest = text.substring(firstWord.length)
    val yellow = colorResource(R.color.yellow)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._18sdp))
        )
        // weight(1f, fill = false) lets the text use at most the width left after the picture,
        // without stretching it to that width.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = yellow)) {
                    append(firstWord)
                }
                append(rest)
            },
            modifier = Modifier.weight(1f, fill = false).padding(start = dimensionResource(R.dimen._5sdp)),
            style = TypographyStyle.montserratBold9brsp()
        )
    }
}
