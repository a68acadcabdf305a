/*
 * Shows a modal question dialog on Compose's Dialog window. The panel has a fixed width, a dark
 * rounded background, a centred bold title, whatever the caller puts in the content slot, and a
 * row of two text buttons. The window's own dismiss and the cancel button both go to
 * onDismissRequest. Only the approve button calls onApproveButtonClick. Nothing here hides the
 * dialog, so the caller decides whether approving also closes it.
 */
package com.norvavex.bronline.game.ui.widget.dialog

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * A question dialog: [title], the caller's [content], then two flat buttons, [cancelText] (in
 * [negativeTextColor]) dismisses and [approvalText] (in [positiveTextColor]) approves.
 */
@Composable
fun DialogCustomFlatBlock(
    @ColorRes positiveTextColor: Int,
    @ColorRes negativeTextColor: Int,
    title: String,
    cancelText: String,
    approvalText: String,
    onDismissRequest: () -> Unit,
    onApproveButtonClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The dialog window calls onDismissRequest on a back press or a tap outside. The dialog stays
    // on screen until the caller stops composing it.
    Dialog(onDismissRequest = onDismissRequest) {
        // The width comes from a dimension resource, so the panel does not grow with its content.
        // The background is applied before the padding, so the rounded fill reaches the panel's
        // edge while the padding insets only the children.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._300wdp))
                .background(
                    colorResource(R.color.black_gray_blue),
                    RoundedCornerShape(dimensionResource(R.dimen._5wdp))
                )
                .padding(dimensionResource(R.dimen._12wdp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title fills the width so that its centred alignment spans the whole panel rather
            // than just the text's own width.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp, textAlign = TextAlign.Center)
            )
            // The caller's content runs in this ColumnScope and inherits the horizontal centring.
            // Nothing spaces it from the title or the buttons, so any gaps must come from the
            // content itself.
            content()
            // SpaceEvenly puts equal space before, between and after the two buttons across the
            // full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // The cancel button shares the window's dismiss callback, so both close paths
                // behave the same.
                TextButton(onClick = onDismissRequest) {
                    Text(
                        text = cancelText,
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, color = colorResource(negativeTextColor))
                    )
                }
                // Approve only reports the tap; it does not dismiss the dialog.
                TextButton(onClick = onApproveButtonClick) {
                    Text(
                        text = approvalText,
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, color = colorResource(positiveTextColor))
                    )
                }
            }
        }
    }
}
