/*
 * Shows the cases screen and hands the game's packets to CasesViewModel. The opening packet and
 * the cases settings go to initViewsISAMPGUI; the settings come from the activity-wide
 * JNIActivityViewModel. Each later packet goes through onPacketIncoming. The screen closes only
 * when the state raises isNeedClose.
 */
package com.norvavex.bronline.game.gui.cases

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/** The cases screen (73): the cases of cases.json, opened with the game's packet. */
class CasesGuiFragment : BaseISAMPGUIFragmentCompose<CasesUiState, CasesViewModel>(ScreenId.SCREEN_CASES) {

    @Inject
    lateinit var factory: MainViewModelFactory<CasesViewModel>

    override val viewModel: CasesViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that factory is set before the lazy viewModels
        // delegate first needs it.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        // The activity-scoped view model holds the parsed configuration, so the cases list is not
        // read again here. The cases entry may be null.
        val cases = ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java].configurationJsons.value.cases
        // A missing packet becomes an empty JSONObject, so every key takes its default. Missing
        // cases settings give an empty list and a max dust of 0.
        viewModel.initJson(getJsonObj() ?: JSONObject(), cases?.cases.orEmpty(), cases?.maxDust ?: 0)
    }

    /**
     * The back press is swallowed, so the screen leaves only through the view model's close().
     */
    override fun newBackPress() {
    }

    override fun handleUiState(uiState: CasesUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }
}
