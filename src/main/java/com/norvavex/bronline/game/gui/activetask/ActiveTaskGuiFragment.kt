/*
 * Hosts the active-task panel over the game. Once the view model factory is injected in onAttach,
 * view setup hands the view model the Black Pass tasks from the activity's shared configuration
 * and then the screen's own packet from getJsonObj. Later packets go straight to the view model,
 * and back presses and UI states are left unhandled here.
 */
package com.norvavex.bronline.game.gui.activetask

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

/** The active-task panel (65) over the game, on the tasks of black-pass.json. */
class ActiveTaskGuiFragment :
    BaseISAMPGUIFragmentCompose<ActiveTaskUiState, ActiveTaskViewModel>(ScreenId.SCREEN_ACTIVE_TASK) {

    @Inject
    lateinit var factory: MainViewModelFactory<ActiveTaskViewModel>

    override val viewModel: ActiveTaskViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory is already set whenever the lazy
        // viewModel is first read.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        // A configuration with no blackPass loaded gives an empty task list, so no packet can
        // match a task and the panel stays empty.
        val blackPass = ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java].configurationJsons.value.blackPass
        // The tasks must be in place before the first packet, or its id is looked up in an empty
        // list.
        viewModel.initTasks(blackPass?.tasks.orEmpty())
        viewModel.onPacketIncoming(getJsonObj())
    }

    override fun newBackPress() = Unit

    override fun handleUiState(uiState: ActiveTaskUiState) = Unit

    override fun onPacketIncoming(json: JSONObject?) {
        viewModel.onPacketIncoming(json)
    }
}
