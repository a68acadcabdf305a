package com.norvavex.bronline.game.ui.plates

import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/** The six text fields of a plate, one character each, in their decoration boxes. */
private val decorationBoxes = with(`ComposableSingletons$PlatesTypeOfPlateKt`) {
    listOf(
        firstCharacterBox, secondCharacterBox, thirdCharacterBox,
        fourthCharacterBox, fifthCharacterBox, sixthCharacterBox
    )
}

/** Number of characters on a plate: one text field each. */
const val PLATE_CHARACTERS = 6

/**
 * The plate being typed: a white plate with one field per character of [characters]; a typed
 * character replaces the field's one ([onCharacterChange] gets its index and the new text).
 */
@Composable
fun PlatesTypeOfPlate(
    modifier: Modifier = Modifier,
    characters: List<String>,
    onCharacterChange: (Int, String) -> Unit
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen._5wdp))
    Row(
        modifier = modifier
            .background(colorResource(R.color.white), shape)
            .border(dimensionResource(R.dimen._2wdp), colorResource(R.color.black), shape)
            .padding(dimensionResource(R.dimen._8wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        decorationBoxes.forEachIndexed { index, decorationBox ->
            val old = characters[index]
            BasicTextField(
                value = old,
                onValueChange = { new ->
                    onCharacterChange(index, (if (new.length > 1) new.replaceFirst(old, "") else new).take(1).uppercase())
                },
                modifier = Modifier.width(dimensionResource(R.dimen._30wdp)),
                textStyle = TypographyStyle.montserratBoldCustomSp(
                    R.dimen._24wsp, color = Color.Black, textAlign = TextAlign.Center
                ),
                singleLine = true,
                decorationBox = decorationBox
            )
        }
    }
}
