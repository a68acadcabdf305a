/*
 * Hosts the panel-info screen. The injected factory builds PanelInfoViewModel, and both the
 * opening packet and every later packet from the game go to its initJson, which replaces the shown
 * text. Each state the fragment receives is checked for isNeedClose, and the fragment closes
 * itself once that flag is set.
 */
package com.norvavex.bronline.game.gui.panelinfo

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

class PanelInfoGuiFragment : BaseISAMPGUIFragmentCompose<PanelInfoUiState, PanelInfoViewModel>(ScreenId.SCREEN_PANEL_INFO) {

    @Inject
    lateinit var factory: MainViewModelFactory<PanelInfoViewModel>
    override val viewModel: PanelInfoViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // Fills factory before the lazy viewModel delegate is first read, since that delegate
        // builds the view model from it.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        getJsonObj()?.let { viewModel.initJson(it) }
    }

    /**
     * Left empty, so pressing back does not close this screen.
     */
    override fun newBackPress() {
    }

    override fun handleUiState(uiState: PanelInfoUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        json?.let { viewModel.initJson(it) }
    }
}
