/*
 * Renders the page's prize card: a vertical column with a dark red to black_gray_blue gradient,
 * rounded corners and inner padding. It stacks a title, the reward image, the reward's name and a
 * description, all centred. The image takes whatever height the three texts leave, so the card's
 * height comes from the caller's modifier.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.ui.widget.block.item.UniversalImage

/** The page's main prize: [title], its picture and name, and [descriptionText]. */
@Composable
fun CalendarLastRewardItem(
    modifier: Modifier,
    title: String,
    descriptionText: String,
    reward: CommonRewardModel,
    titleRewardStyle: TextStyle,
    descriptionRewardStyleAndBPStyle: TextStyle
) {
    // The caller's modifier comes first, so its size and constraints apply outside the gradient.
    // The padding after the background insets the content inside it.
    Column(
        modifier = modifier
            .background(
                Brush.verticalGradient(listOf(colorResource(R.color.dark_red), colorResource(R.color.black_gray_blue))),
                RoundedCornerShape(dimensionResource(R.dimen._5wdp))
            )
            .padding(dimensionResource(R.dimen._8wdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // uppercase() in Kotlin is locale-invariant, so the title is upper-cased the same way on
        // every device locale.
        Text(text = title.uppercase(), style = titleRewardStyle, textAlign = TextAlign.Center)
        // weight(1f) is the Column scope's modifier. The texts are measured first, and the image
        // receives the remaining height at full width.
        UniversalImage(image = reward.image, modifier = Modifier.weight(1f).fillMaxWidth())
        Text(text = reward.rewardName.uppercase(), style = titleRewardStyle, textAlign = TextAlign.Center)
        // Unlike the title and name, the description keeps its original case and uses the separate
        // description style.
        Text(text = descriptionText, style = descriptionRewardStyleAndBPStyle, textAlign = TextAlign.Center)
    }
}
