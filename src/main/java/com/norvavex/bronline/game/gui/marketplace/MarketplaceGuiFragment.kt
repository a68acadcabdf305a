/*
 * Hosts the marketplace screen and wires it to MarketplaceViewModel. Dagger injects the view-model
 * factory in onAttach. Once the views exist, the opening packet and the activity-wide
 * configuration JSONs are passed to initJson. After that, each incoming packet is forwarded to
 * handlePacketIncoming, and the fragment closes itself when the state asks for it.
 */
package com.norvavex.bronline.game.gui.marketplace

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

/** The marketplace (77): opened on its packet with the inventory and the market config files. */
class MarketplaceGuiFragment :
    BaseISAMPGUIFragmentCompose<MarketplaceUiState, MarketplaceViewModel>(ScreenId.SCREEN_MARKETPLACE) {

    /**
     * Must be set before viewModel is first read, because the viewModels delegate calls this
     * factory lazily.
     */
    @Inject
    lateinit var factory: MainViewModelFactory<MarketplaceViewModel>

    override val viewModel: MarketplaceViewModel by viewModels { factory }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the factory is ready before anything can touch
        // viewModel.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)
        // With no opening packet, initJson is never called and the state keeps its defaults.
        getJsonObj()?.let {
            // The activity-scoped JNIActivityViewModel is shared with the activity, so this reads
            // the config files it already holds rather than loading them again.
            val configurationJsons = ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java]
                .configurationJsons.value
            viewModel.initJson(
                it,
                configurationJsons.arrayItems,
                configurationJsons.marketFilterCategories,
                configurationJsons.marketVipLimits
            )
        }
    }

    /**
     * Back does nothing here; the screen closes through isNeedClose.
     */
    override fun newBackPress() {
    }

    override fun handleUiState(uiState: MarketplaceUiState) {
        // isNeedClose is set by MarketplaceViewModel.onClickClose.
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        // Null packets are dropped before they reach the view model.
        json?.let { viewModel.handlePacketIncoming(it) }
    }
}
