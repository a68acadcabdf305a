package com.norvavex.bronline.game.ui.cases.uiblock

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/** The colour that stands for a picture of each render type until the picture is drawn. */
internal val CASE_IMAGE_TYPE_COLORS = listOf(R.color.gray_blue, R.color.dark_red, R.color.dark_medium_green, R.color.dark_brown)

/**
 * The big picture of the case or of the chosen reward: [caseImagePath], or until there is one a
 * plate in the colour of its render type [caseImageType].
 */
@Composable
fun CasesRewardBlock(
    modifier: Modifier = Modifier,
    caseImagePath: Bitmap?,
    caseImageType: Int
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (caseImagePath != null) {
            ImageBitmap(bitmap = caseImagePath, modifier = Modifier.fillMaxSize())
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize(0.5f)
                    .background(
                        colorResource(CASE_IMAGE_TYPE_COLORS[caseImageType.mod(CASE_IMAGE_TYPE_COLORS.size)]),
                        RoundedCornerShape(dimensionResource(R.dimen._10wdp))
                    )
            )
        }
    }
}
