package com.norvavex.bronline.game.common

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/**
 * The screen GUIManager opens for a gui id that ChooseComposeScreen draws and that has no fragment
 * of its own: its state holds the packets of the id, the opening one first.
 */
class ComposeGuiFragment : BaseISAMPGUIFragmentCompose<ComposeGuiUiState, ComposeGuiViewModel>(0) {

    @Inject
    lateinit var factory: MainViewModelFactory<ComposeGuiViewModel>

    override val viewModel: ComposeGuiViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        // A recreated view keeps the packets that its retained view model already holds.
        if (viewModel.uiState.value.packet == null) viewModel.onPacket(getJsonObj())
    }

    override fun newBackPress() = Unit

    override fun handleUiState(uiState: ComposeGuiUiState) = Unit

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacket(json)
    }
}
