/*
 * Shows the catch-the-streamer screen and passes every packet to CatchStreamerViewModel. The
 * opening packet and later ones take the same path, so the first packet is read like any update.
 * Back presses and state changes trigger nothing here, so only the view model's finish action
 * closes the screen.
 */
package com.norvavex.bronline.game.gui.catchstreamer

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/** The catch-the-streamer screen (57), opened with the game's packet. */
class CatchStreamerGuiFragment :
    BaseISAMPGUIFragmentCompose<CatchStreamerUiState, CatchStreamerViewModel>(ScreenId.SCREEN_CATCH_STREAMER) {

    @Inject
    lateinit var factory: MainViewModelFactory<CatchStreamerViewModel>

    override val viewModel: CatchStreamerViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // The factory must be injected before super.onAttach, because the lazy viewModels delegate
        // reads it.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        // A null opening packet is ignored by the view model, so the state keeps its defaults.
        viewModel.onPacketIncoming(getJsonObj())
    }

    /**
     * Back presses are ignored, so the screen stays open until the finish action closes it.
     */
    override fun newBackPress() = Unit

    /**
     * Nothing in the state closes or navigates, so state changes need no handling here.
     */
    override fun handleUiState(uiState: CatchStreamerUiState) = Unit

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }
}
