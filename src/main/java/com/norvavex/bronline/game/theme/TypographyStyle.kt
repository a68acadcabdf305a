/*
 * Builds the Compose text styles the game's screens use, each from one of the single-font
 * Montserrat families below, a font size and a colour. The public functions only pick the family
 * and where the size comes from. dimenSp turns a dimension resource into sp through the current
 * density, and spOrSsp adds a lower bound to that size. customStyle then assembles the TextStyle,
 * adding a Shadow only when an offset or blur is given. Every public function is @Composable
 * because it reads resources and LocalDensity; customStyle is a plain function.
 */
package com.norvavex.bronline.game.theme

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.norvavex.bronline.R

/**
 * Each family wraps one font file, so a style renders in exactly that weight; a bolder text means
 * picking another family here, not setting a fontWeight on the style.
 */
private val montserratRegular = FontFamily(Font(R.font.montserrat_regular))
private val montserratItalic = FontFamily(Font(R.font.montserrat_italic))
private val montserratMedium = FontFamily(Font(R.font.montserrat_medium))
private val montserratSemiBold = FontFamily(Font(R.font.montserrat_semi_bold))
private val montserratBold = FontFamily(Font(R.font.montserrat_bold))
private val montserratExtraBold = FontFamily(Font(R.font.montserrat_extra_bold))
private val montserratExtraBoldItalic = FontFamily(Font(R.font.montserrat_extra_bold_italic))
private val montserratBlackItalic = FontFamily(Font(R.font.montserrat_black_italic))

/**
 * The game's text styles: Montserrat in one weight, white unless told otherwise.
 *
 * The `CustomSp` styles take their size from a dimension ([dimenId], a wsp or wdp size) and may
 * carry a shadow ([offset], [blurRadius], [shadowColor]; none while both are zero) and a
 * [drawStyle] (for example an outline). The `XspOrYssp` styles use the ssp size Y, but never less
 * than X sp; the `Nbrsp` ones use the `_Nbrsp` size.
 */
object TypographyStyle {

    // The seven CustomSp functions differ only in the family they pass to customStyle; a new
    // weight needs its family above and one more copy of this function. The white default is read
    // from resources at the call, which is one more reason the function must run in composition.
    @Composable
    fun montserratRegularCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratRegular, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    @Composable
    fun montserratMediumCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratMedium, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    @Composable
    fun montserratSemiBoldCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratSemiBold, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    @Composable
    fun montserratBoldCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratBold, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    @Composable
    fun montserratExtraBoldCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratExtraBold, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    @Composable
    fun montserratExtraBoldItalicCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratExtraBoldItalic, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    @Composable
    fun montserratBlackItalicCustomSp(
        @DimenRes dimenId: Int,
        color: Color = colorResource(R.color.white),
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = customStyle(montserratBlackItalic, dimenSp(dimenId), color, textAlign, offset, blurRadius, shadowColor, drawStyle)

    // In the spOrSsp styles the ssp dimension gives the size and the first number is its floor.
    // For example, if _5ssp comes out as 4 sp on a small screen, the text uses 7 sp; if it comes
    // out as 9 sp, it keeps 9 sp.
    @Composable
    fun montserratRegular7spOr5ssp(): TextStyle =
        customStyle(montserratRegular, spOrSsp(7f, R.dimen._5ssp), colorResource(R.color.white))

    @Composable
    fun montserratSemiBold9spOr7ssp(): TextStyle =
        customStyle(montserratSemiBold, spOrSsp(9f, R.dimen._7ssp), colorResource(R.color.white))

    @Composable
    fun montserratBold10spOr8ssp(textAlign: TextAlign = TextAlign.Unspecified): TextStyle =
        customStyle(montserratBold, spOrSsp(10f, R.dimen._8ssp), colorResource(R.color.white), textAlign)

    @Composable
    fun montserratBold13spOr10ssp(): TextStyle =
        customStyle(montserratBold, spOrSsp(13f, R.dimen._10ssp), colorResource(R.color.white))

    @Composable
    fun montserratRegularItalic16spOr12ssp(color: Color = colorResource(R.color.white)): TextStyle =
        customStyle(montserratItalic, spOrSsp(16f, R.dimen._12ssp), color)

    // The brsp styles take their dimension as it stands, with no floor.
    @Composable
    fun montserratMedium6brsp(): TextStyle =
        customStyle(montserratMedium, dimenSp(R.dimen._6brsp), colorResource(R.color.white))

    @Composable
    fun montserratMedium7brsp(): TextStyle =
        customStyle(montserratMedium, dimenSp(R.dimen._7brsp), colorResource(R.color.white))

    @Composable
    fun montserratBold9brsp(): TextStyle =
        customStyle(montserratBold, dimenSp(R.dimen._9brsp), colorResource(R.color.white))

    // dimensionResource yields Dp, and Density.toSp divides by the font scale. Since sp is
    // multiplied back by that scale when drawn, the text comes out at the dimension's size on
    // screen whatever the system font scale is.
    @Composable
    private fun dimenSp(@DimenRes dimenId: Int): TextUnit =
        with(LocalDensity.current) { dimensionResource(dimenId).toSp() }

    @Composable
    private fun spOrSsp(minSp: Float, @DimenRes sspId: Int): TextUnit {
        // Both sides of the comparison are sp values, because dimenSp already converted the
        // dimension.
        val ssp = dimenSp(sspId)
        // The floor minSp.sp is a plain sp, so unlike the ssp size it still grows with the system
        // font scale.
        return if (ssp.value < minSp) minSp.sp else ssp
    }

    // customStyle drops the shadow only when offset is exactly Offset.Zero and blurRadius is
    // exactly 0f, so a shadowColor on its own adds nothing. Any offset or blur draws one:
    // Offset(1f, 1f) with blur 0 gives a hard shadow in shadowColor. Its defaults match the public
    // ones, so the short styles pass only family, size and colour (and alignment).
    private fun customStyle(
        fontFamily: FontFamily,
        fontSize: TextUnit,
        color: Color,
        textAlign: TextAlign = TextAlign.Unspecified,
        offset: Offset = Offset.Zero,
        blurRadius: Float = 0f,
        shadowColor: Color = Color.Black,
        drawStyle: DrawStyle? = null
    ): TextStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        textAlign = textAlign,
        shadow = if (offset == Offset.Zero && blurRadius == 0f) null else Shadow(shadowColor, offset, blurRadius),
        drawStyle = drawStyle
    )
}
