package com.norvavex.bronline.game.gui.upgradeobjectevent

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/**
 * The upgrade-object event (gui 68): its view model gets the opening packet and the game's later
 * ones; the screen is blocked while a click waits for the game, and closes from its close button.
 */
class UpgradeObjectEventGuiFragment :
    BaseISAMPGUIFragmentCompose<UpgradeObjectEventUiState, UpgradeObjectEventViewModel>(ScreenId.SCREEN_UPGRADE_OBJECT_EVENT) {

    @Inject
    lateinit var factory: MainViewModelFactory<UpgradeObjectEventViewModel>
    override val viewModel: UpgradeObjectEventViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        getJsonObj()?.let { viewModel.onPacketIncoming(it) }
    }

    override fun newBackPress() {
    }

    override fun handleUiState(uiState: UpgradeObjectEventUiState) {
        openOrDismissBlockingLoader(
            context = ScreenId.SCREEN_UPGRADE_OBJECT_EVENT,
            isShow = uiState.isBlockingLoading,
            isNeedTimeout = true,
            showError = { viewModel.onBlockingLoaderTimeout() }
        )
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        json?.let { viewModel.onPacketIncoming(it) }
    }
}
