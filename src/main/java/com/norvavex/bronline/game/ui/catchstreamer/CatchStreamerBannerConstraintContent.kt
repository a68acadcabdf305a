/*
 * Lays out the catch-streamer banner inside a ConstraintLayout: a title block, an optional close
 * button, a person image column, a yellow neon frame, a bordered ticket panel with two buttons,
 * and a bottom note. Each child is placed through one of six references and a constraint block
 * built from the caller's dimensions, and several blocks are positioned relative to the title
 * block and the ticket panel. Click handling is passed in as callbacks and a MutableState, which
 * are wrapped before they reach the buttons, so the banner holds no state of its own.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.RectNeonCorner

// Content of the catch-streamer banner, placed inside its ConstraintLayout.
@Composable
internal fun ConstraintLayoutScope.CatchStreamerBannerConstraintContent(
    textTitle: AnnotatedString,
    textSubtitle: AnnotatedString,
    isTimeOut: Boolean,
    showRegistrationInCompetitionDialog: MutableState<Boolean>,
    onParticipateClick: () -> Unit,
    isEnabledButtonGame: Boolean,
    sendClickGame: () -> Unit,
    isAnimateShow: Boolean,
    widthButton: Dp,
    heightButton: Dp,
    radiusShape: Float,
    distanceGlowing: Dp,
    startGuidelinePercent: Float,
    blockTitleTopDim: Dp,
    blockTitleStartDim: Dp,
    blockTitleEndDim: Dp,
    rangeStartBlockPerson: Dp,
    rangeTopBlockPerson: Dp,
    shape: RoundedCornerShape,
    textBlockLeft: AnnotatedString,
    inlineContentTicket: Map<String, InlineTextContent>,
    textBlockTicketBC: AnnotatedString,
    textBlockRight: AnnotatedString,
    modifier: Modifier,
    onFinishClick: () -> Unit
) {
    // The guideline sits at a fraction of the parent width from the start, so 0.5f places it at
    // half the width. Only the ticket panel's constraints use it.
    val startGuideline = createGuidelineFromStart(startGuidelinePercent)
    // The six references from createRefs tie each child to its constraints. The person block and
    // the ticket panel use the title reference as an anchor, and the neon frame uses the ticket
    // panel's reference.
    val (
        blockTitleRef,
        closeButtonRef,
        blockPersonRef,
        blockWithTicketRef,
        glowingRef,
        noteRef
    ) = createRefs()

    Column(
        modifier = modifier.constrainAs(blockTitleRef, CatchStreamerTitleConstraints(blockTitleTopDim, blockTitleStartDim)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = textTitle,
            style = TypographyStyle.montserratRegularItalic16spOr12ssp()
        )
        Text(
            text = textSubtitle,
            style = TypographyStyle.montserratRegularItalic16spOr12ssp(color = colorResource(id = R.color.yellow))
        )
    }

    // The close button is composed only after time runs out and is pinned to the parent's top-end
    // corner. While isTimeOut is false, closeButtonRef is bound to nothing.
    if (isTimeOut) {
        CloseButtonWithGradient(
            modifier = Modifier.constrainAs(closeButtonRef) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            },
            onClick = CatchStreamerFinishClick(onFinishClick)
        )
    }

    // Children are stacked from the bottom, so the label sits directly above the image. The block
    // is placed from the title reference and the two person offsets.
    Column(
        modifier = modifier.constrainAs(
            blockPersonRef,
            CatchStreamerPersonConstraints(rangeStartBlockPerson, blockTitleRef, rangeTopBlockPerson)
        ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.catch_streamer_cherny_russkiy_666),
            style = TypographyStyle.montserratBold10spOr8ssp(textAlign = TextAlign.Center)
        )

        // With fillMaxHeight and ContentScale.FillHeight, the image is scaled to the column's
        // height while keeping its aspect ratio, and its width follows from that.
        Image(
            painter = painterResource(id = R.drawable.img_alisher),
            contentDescription = null,
            modifier = modifier
                .fillMaxHeight(),
            contentScale = ContentScale.FillHeight
        )
    }

    // RectNeonCorner takes stroke, hole and corner lengths in pixels, so the sdp dimensions are
    // converted with dpToPx. radiusShape is a pixel value turned back into Dp, so 30f at density
    // 2.0 gives 15.dp.
    RectNeonCorner(
        modifier = modifier.constrainAs(
            glowingRef,
            CatchStreamerGlowConstraints(blockWithTicketRef, distanceGlowing, heightButton)
        ),
        strokeWidth = dpToPx(dp = dimensionResource(id = R.dimen._1sdp)),
        color = colorResource(id = R.color.yellow),
        holeOffset = dpToPx(dp = dimensionResource(id = R.dimen._19sdp)),
        cornerRadius = with(LocalDensity.current) { radiusShape.toDp() },
        lengthStraightCorner = dpToPx(dp = dimensionResource(id = R.dimen._14sdp)),
        shadowAlpha = 0.3f,
    )

    Column(
        modifier = Modifier.constrainAs(
            blockWithTicketRef,
            CatchStreamerButtonConstraints(startGuideline, blockTitleEndDim, blockTitleRef)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // IntrinsicSize.Min sizes the Surface to its content's minimum intrinsic height, so
        // children that fill the height get a bounded height. The border uses the same shape as
        // the Surface so the outline follows the rounded corners.
        Surface(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .border(
                    width = dimensionResource(id = R.dimen._1sdp),
                    color = colorResource(id = R.color.yellow),
                    shape = shape
                ),
            shape = shape,
            color = colorResource(id = R.color.black_gray_blue_15)
        ) {
            // The raw Float of the button height is passed. The trailing () invokes the value that
            // CatchStreamerBannerRowContent returns, and that value is what places the content
            // inside the Surface.
            CatchStreamerBannerRowContent(
                modifier = modifier,
                heightButton = heightButton.value,
                textBlockLeft = textBlockLeft,
                inlineContentTicket = inlineContentTicket,
                textBlockTicketBC = textBlockTicketBC,
                textBlockRight = textBlockRight
            )()
        }

        // Shifting the row up by half the button height makes the buttons straddle the panel's
        // bottom edge: a 40.dp height moves them up by 20.dp. The offset does not change the
        // measured size, so the column still reserves the row's full height below the panel.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .offset(y = -(heightButton / 2)),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // The participate button pulses while isAnimateShow is true. Its click handler is
            // built from the dialog flag and the participate callback.
            MainButtonGradient(
                modifier = modifier
                    .defaultMinSize(
                        minWidth = widthButton,
                        minHeight = heightButton
                    ),
                text = stringResource(id = R.string.common_participate),
                isPulsing = isAnimateShow,
                onClick = CatchStreamerRegistrationClick(showRegistrationInCompetitionDialog, onParticipateClick),
            )

            // The play button is enabled only while isEnabledButtonGame is true, and its click
            // goes through the wrapper around sendClickGame.
            MainButtonGradient(
                modifier = modifier
                    .defaultMinSize(
                        minWidth = widthButton,
                        minHeight = heightButton
                    ),
                text = stringResource(id = R.string.common_play),
                isEnable = isEnabledButtonGame,
                onClick = CatchStreamerSendClick(sendClickGame)
            )
        }
    }

    // The start padding is applied before constrainAs, so the note is indented by _40sdp from the
    // position its bottom constraints give it.
    Text(
        text = stringResource(id = R.string.catch_streamer_note),
        modifier = modifier
            .padding(
                start = dimensionResource(id = R.dimen._40sdp)
            )
            .constrainAs(noteRef, CatchStreamerBottomConstraints),
        style = TypographyStyle.montserratMedium6brsp()
    )
}
