/*
 * Shows the menu screen on the base Compose GUI fragment and closes it when the view model's UI
 * state requests closing. The view model is built by an injected factory and initialised from the
 * fragment's JSON plus holiday events held by the activity-scoped view model.
 */
package com.norvavex.bronline.game.gui.menu

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.game.gui.menu.viewModel.MenuViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

class MenuComposeGUIFragment: BaseISAMPGUIFragmentCompose<MenuUiState, MenuViewModel>(14) {

    @Inject
    lateinit var factory: MainViewModelFactory<MenuViewModel>
    /**
     * Resolved lazily, so the factory only has to be injected before first access, which onAttach
     * ensures.
     */
    private val viewModelLazy: MenuViewModel by viewModels { factory }
    override val viewModel: MenuViewModel get() {
        return viewModelLazy
    }

    /**
     * Scoped to the activity, so configuration loaded there is read rather than recreated.
     */
    private val mainViewModel: JNIActivityViewModel by lazy {
        ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory is set before anything can touch
        // viewModel.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        viewModel.dialogClosed()
        super.onDestroyView()
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)

        // When no JSON is available, initJson is skipped entirely.
        getJsonObj()?.let {
            viewModel.initJson(
                json = it,
                holidayEvent = mainViewModel.configurationJsons.value.holidayEvents
            )
        }
    }

    /**
     * Empty override, so back press does nothing on this screen.
     */
    override fun newBackPress() {}

    override fun handleUiState(uiState: MenuUiState) {
        if (uiState.isNeedClose)
            closeFragment()
    }

    /**
     * Incoming packets are ignored by this fragment.
     */
    override fun onPacketIncoming(json: JSONObject?) {

    }
}
