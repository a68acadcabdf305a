/*
 * Wires the Black Pass rewards screen into the game's GUI. Dagger injects the view model factory
 * before the base attach runs. View setup hands the view model the opening packet and the award
 * types held by the activity's shared view model. Later packets pass straight through, and a
 * closing flag in the state closes the fragment.
 */
package com.norvavex.bronline.game.gui.bprewards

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

/** The Black Pass rewards screen (74): the rewards of the game's packet, by the award types of awards.json. */
class BpRewardsGuiFragment : BaseISAMPGUIFragmentCompose<BpRewardsUiState, BpRewardsViewModel>(ScreenId.SCREEN_BP_REWARDS) {

    @Inject
    lateinit var factory: MainViewModelFactory<BpRewardsViewModel>

    override val viewModel: BpRewardsViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the lateinit factory is set before the lazy viewModel can
        // first be read.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        // Reads the configuration's value only once: if bpRewards is not loaded yet, awards stays
        // empty and the filter row holds only "all".
        val awards = ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java].configurationJsons.value.bpRewards
        // A missing opening packet becomes an empty JSONObject, so the mode reads 1 and no rewards
        // list is set.
        viewModel.initJson(getJsonObj() ?: JSONObject(), awards?.awards.orEmpty())
    }

    override fun newBackPress() {
    }

    override fun handleUiState(uiState: BpRewardsUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }
}
