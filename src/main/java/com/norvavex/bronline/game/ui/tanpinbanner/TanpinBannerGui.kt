/*
 * Builds the banner from two sources. The screen packet of ComposeGuiViewModel supplies only the
 * reward name. The configuration JSONs of the activity-scoped JNIActivityViewModel supply the
 * title, the text and the image name. getBitmapFromZip reads the image from a zip archive on the
 * IO dispatcher through produceState, so drawing never waits for it, and the ic_rewards drawable
 * stands in while the bitmap is null.
 */
package com.norvavex.bronline.game.ui.tanpinbanner

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.utils.getBitmapFromZip
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.FakeDialog
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The tanpin banner (75): the title, text and picture of tanpin.json (a placeholder while the
 * images archive lacks it) and the reward that the game's packet names ("n"); its button closes it.
 */
@Composable
fun TanpinBannerGui() {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so packet
    // updates pause while the host is in the background.
    val packet by viewModel<ComposeGuiViewModel>().uiState.collectAsStateWithLifecycle()
    // The cast requires the context to be a ViewModelStoreOwner, such as a ComponentActivity, and
    // throws ClassCastException otherwise. Scoping to it shares the configuration instance with
    // the rest of the activity instead of creating one for this screen.
    val configuration by viewModel<JNIActivityViewModel>(context as ViewModelStoreOwner).configurationJsons.collectAsStateWithLifecycle()
    val banner = configuration.tanpinBanner
    // Keyed on the image name, so a new name restarts the loading. The state itself is not reset,
    // so the previous bitmap stays until the new load assigns its result.
    val image by produceState<Bitmap?>(null, banner?.image) {
        // A null image name sets the value to null, which brings back the placeholder.
        value = banner?.image?.let { withContext(Dispatchers.IO) { getBitmapFromZip(context, it) } }
    }
    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._300wdp))
                .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp)))
                .padding(dimensionResource(R.dimen._12wdp)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Bitmap and placeholder share one height modifier, so the column keeps its height
            // when the bitmap replaces the placeholder.
            val imageModifier = Modifier.height(dimensionResource(R.dimen._100wdp))
            image?.let { ImageBitmap(bitmap = it, modifier = imageModifier) }
                ?: Image(painter = painterResource(R.drawable.ic_rewards), contentDescription = null, modifier = imageModifier)
            // orEmpty gives empty texts while the banner config is null, instead of the text
            // "null".
            Text(text = banner?.title.orEmpty(), style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, textAlign = TextAlign.Center))
            Text(text = banner?.text.orEmpty(), style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp, textAlign = TextAlign.Center))
            // optString returns an empty string for a missing key, so the reward line is left out
            // when there is no packet, no "n", or "n": "".
            packet.packet?.optString("n")?.takeIf { it.isNotEmpty() }?.let {
                Text(text = stringResource(R.string.tanpin_banner_reward, it), style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, color = colorResource(R.color.yellow)))
            }
            MainButtonGradient(
                modifier = Modifier.width(dimensionResource(R.dimen._200wdp)).height(dimensionResource(R.dimen._30wdp)),
                text = stringResource(R.string.common_close),
                onClick = { GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_TANPIN_BANNER) }
            )
        }
    }
}
