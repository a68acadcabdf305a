/*
 * Hosts the SIM banner. After Dagger injection the factory builds the view model, and both the
 * opening packet and every later one go to the same onPacketIncoming. Closing is asked of the GUI
 * manager by the view model itself, so the state handler and back press do nothing.
 */
package com.norvavex.bronline.game.gui.brsimbanner

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/** The SIM banner (67), opened with the game's packet. */
class BrSimBannerGuiFragment :
    BaseISAMPGUIFragmentCompose<BrSimBannerUiState, BrSimBannerViewModel>(ScreenId.SCREEN_BR_SIM_BANNER) {

    @Inject
    lateinit var factory: MainViewModelFactory<BrSimBannerViewModel>

    override val viewModel: BrSimBannerViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // Must run before super.onAttach so the lateinit factory is ready when the lazy viewModel
        // is first read.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        viewModel.onPacketIncoming(getJsonObj())
    }

    override fun newBackPress() = Unit

    override fun handleUiState(uiState: BrSimBannerUiState) = Unit

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }
}
