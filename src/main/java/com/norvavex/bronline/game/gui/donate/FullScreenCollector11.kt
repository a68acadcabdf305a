/*
 * Shows or hides a confirmation dialog for changing a black pass task, driven by a Boolean flow.
 * The dialog appears in GUIDonate's shared full-screen compose view. On true, emit builds the
 * dialog, wires its buttons to blackPassMainViewModel and makes the view visible. On false, it
 * hands the view to guiDonate's hideComposeView. FullScreenCollector12 and 13 write to the same
 * view, so the last true emission decides what it shows.
 */
package com.norvavex.bronline.game.gui.donate

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.dialog.DialogCustomFlatBlock
import kotlinx.coroutines.flow.FlowCollector

class FullScreenCollector11(private val guiDonate: GUIDonate): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The view is read from the binding on every emission rather than cached, so each call
        // acts on the binding guiDonate holds at that moment.
        val composeView =  guiDonate.binding.composeViewFirstDonateFullScreen
        if(value){
            with(guiDonate){
                composeView.apply {
                    // The composition is disposed only when the view tree's lifecycle owner is
                    // destroyed, not when the view is detached or hidden. A later true emission
                    // calls setContent again and replaces it.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        val title = stringResource(id = R.string.black_pass_change_task_dialog_title)
                        val cancelText = stringResource(id = R.string.common_no)
                        val approveText = stringResource(id = R.string.black_pass_task_info_button_change)

                        // Neither button callback touches the view itself, so the dialog stays
                        // shown until this collector receives false.
                        DialogCustomFlatBlock(
                            positiveTextColor = R.color.dark_medium_green,
                            negativeTextColor = R.color.dark_gray_blue,
                            title = title,
                            cancelText = cancelText,
                            approvalText = approveText,
                            onDismissRequest = { blackPassMainViewModel.onShowTaskDialog(null) },
                            onApproveButtonClick = { blackPassMainViewModel.onYesButtonTaskPreviewDialog() },
                            content = {
                                Box(
                                    modifier = Modifier
                                        .height(dimensionResource(id = R.dimen._87wdp))
                                        .fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The description is formatted with the current task preview
                                    // title. uiState is collected only while the lifecycle is at
                                    // least started, so the text recomposes when the title
                                    // changes.
                                    Text(
                                        modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen._4wdp)),
                                        text = stringResource(
                                            id = R.string.black_pass_change_task_description,
                                            blackPassMainViewModel.uiState.collectAsStateWithLifecycle().value.taskPreviewItem.title
                                        ).htmlTextToAnnotatedString(),
                                        style = TypographyStyle.montserratSemiBoldCustomSp(
                                            dimenId = R.dimen._12wdp,
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }

                                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._18wdp)))
                            }
                        )
                    }
                    // Visibility is set after setContent, so the view appears with its content
                    // already assigned.
                    visibility = View.VISIBLE
                }
            }
        }
        else{
            with(guiDonate){
                hideComposeView(composeView)
            }
        }
    }
}
