package com.norvavex.bronline.game.gui.gasmangame

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.gui.gasmangame.ui.UIGasmanGame9Fragment
import com.norvavex.bronline.game.gui.gasmangame.uistate.GasmanParentUIState
import com.norvavex.bronline.game.gui.gasmangame.viewmodel.GasmanParentViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/**
 * The gas-man game (gui 58), drawn with views: fragment_gasman_main_container hosts the level,
 * [UIGasmanGame9Fragment], which takes its view models from this fragment. The game's packets go
 * to [GasmanParentViewModel], which closes the screen when the game says so.
 */
class GasmanGuiFragment :
    BaseISAMPGUIFragmentCompose<GasmanParentUIState, GasmanParentViewModel>(ScreenId.SCREEN_GASMAN_GAME) {

    @Inject
    lateinit var factory: MainViewModelFactory<GasmanParentViewModel>

    override val viewModel by viewModels<GasmanParentViewModel> { factory }

    override fun onAttach(context: Context) {
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    /** The level's container instead of the Compose screen. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_gasman_main_container, container, false)

    override fun initViewsISAMPGUI(view: View) {
        if (childFragmentManager.findFragmentById(R.id.vMainContainer) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.vMainContainer, UIGasmanGame9Fragment())
                .commit()
        }
    }

    override fun handleUiState(uiState: GasmanParentUIState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }

    /** Back is the game's. */
    override fun newBackPress() = Unit
}
