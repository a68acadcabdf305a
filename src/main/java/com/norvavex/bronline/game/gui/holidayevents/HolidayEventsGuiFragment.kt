package com.norvavex.bronline.game.gui.holidayevents

import android.content.Context
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

/**
 * The holiday events panel (gui 30): its view model gets the opening packet with event.json, then
 * the game's later packets; it closes when the game says so.
 */
class HolidayEventsGuiFragment :
    BaseISAMPGUIFragmentCompose<HolidayEventsUiState, HolidayEventsViewModel>(ScreenId.SCREEN_HOLIDAY_EVENTS) {

    @Inject
    lateinit var factory: MainViewModelFactory<HolidayEventsViewModel>
    override val viewModel: HolidayEventsViewModel by viewModels { factory }

    // JNIActivity made it first, so its store already holds it.
    private val mainViewModel: JNIActivityViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        viewModel.initJson(getJsonObj(), mainViewModel.configurationJsons.value.holidayEvents)
    }

    override fun newBackPress() {
    }

    override fun handleUiState(uiState: HolidayEventsUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        json?.let { viewModel.onPacketIncoming(it) }
    }
}
