package com.norvavex.bronline.game.ui.bprewards

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsText
import com.norvavex.bronline.game.theme.TypographyStyle

/** The text of the tutorial's cloud by the cases button. */
internal fun BpRewardsAnnotatedTextContent(annotatedText: BpRewardsText): @Composable () -> Unit = {
    Text(
        text = annotatedText.casesHintText,
        modifier = Modifier.padding(start = dimensionResource(R.dimen._20wdp), end = dimensionResource(R.dimen._6wdp)),
        style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._9wsp),
        maxLines = 2
    )
}
