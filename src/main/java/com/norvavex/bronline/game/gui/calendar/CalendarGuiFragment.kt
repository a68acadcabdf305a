package com.norvavex.bronline.game.gui.calendar

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The login calendar (gui 71): opens on the game's packet with the season of calendar.json (once
 * it is loaded) and hands the later packets to the view model.
 */
class CalendarGuiFragment : BaseISAMPGUIFragmentCompose<CalendarUiState, CalendarViewModel>(ScreenId.SCREEN_CALENDAR) {

    @Inject
    lateinit var factory: MainViewModelFactory<CalendarViewModel>
    override val viewModel: CalendarViewModel by viewModels { factory }

    /** The activity's view model, which JNIActivity made: it holds the game's data files. */
    private val mainViewModel: JNIActivityViewModel
        get() = ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java]

    override fun onAttach(context: Context) {
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        val json = getJsonObj() ?: return
        lifecycleScope.launch {
            val calendar = mainViewModel.configurationJsons.first { it.calendar != null }.calendar
            viewModel.initJson(json, checkNotNull(calendar))
        }
    }

    override fun newBackPress() = Unit

    override fun handleUiState(uiState: CalendarUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        json?.let { viewModel.updateJson(it) }
    }
}
