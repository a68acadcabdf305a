/*
 * Shows the rent screen: packets from the game, the opening one included, go to RentViewModel, and
 * the fragment closes itself once the state it emits sets isNeedClose.
 */
package com.norvavex.bronline.game.gui.rent

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

class RentGuiFragment : BaseISAMPGUIFragmentCompose<RentUiState, RentViewModel>(6) {

    @Inject
    lateinit var factory: MainViewModelFactory<RentViewModel>

    override val viewModel by viewModels<RentViewModel> { factory }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so factory is set before the lazy viewModel can first be
        // read.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        viewModel.onPacketIncoming(getJsonObj())
    }

    override fun handleUiState(uiState: RentUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }

    /**
     * Back presses do nothing here; closing comes through isNeedClose.
     */
    override fun newBackPress() = Unit
}
