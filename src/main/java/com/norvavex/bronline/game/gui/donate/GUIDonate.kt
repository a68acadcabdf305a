/*
 * Hosts the donate screen: a Compose view with the Black Pass, built from both the Black Pass and
 * the donate view model, and a view-based deposit layout driven by DonateUiState. initViews fills
 * the Black Pass view model from the activity's configuration JSONs, then collects three dialog
 * flows while the view is started. Packets go to the billing handler if they are billing packets,
 * otherwise to both view models. handleUiState shows or hides the deposit layout and closes the
 * screen through GUIManager.
 */
package com.norvavex.bronline.game.gui.donate

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.databinding.DonateMainLayoutBinding
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseFragmentWithState
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.game.gui.blackpass.viewmodel.BlackPassMainViewModel
import com.norvavex.bronline.game.ui.blackpass.BlackPassMainUI
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The donate screen (gui 22) with the Black Pass. Its packets ([onPacketIncoming]) carry either a
 * purchase (`billing`, handed to JNIActivityViewModel.onBillingPacket) or the Black Pass and the
 * balance. The change-task dialog, the level offers and the boost hint are drawn over the screen
 * on [DonateMainLayoutBinding.composeViewFirstDonateFullScreen].
 */
class GUIDonate : BaseFragmentWithState<DonateUiState, DonateViewModel, DonateMainLayoutBinding>(
    R.layout.donate_main_layout
) {

    /**
     * Dagger fills both factories in onAttach. The view models are created lazily on first use,
     * which comes after that.
     */
    @Inject
    lateinit var donateFactory: MainViewModelFactory<DonateViewModel>

    @Inject
    lateinit var blackPassFactory: MainViewModelFactory<BlackPassMainViewModel>

    val donateViewModel: DonateViewModel by viewModels { donateFactory }
    val blackPassMainViewModel: BlackPassMainViewModel by viewModels { blackPassFactory }
    override val viewModel: DonateViewModel
        get() = donateViewModel

    /**
     * This view model is shared with the hosting activity. It holds the configuration JSONs and
     * handles billing packets.
     */
    private val mainViewModel: JNIActivityViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the factories are set before anything can
        // create a view model.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViews() {
        val configuration = mainViewModel.configurationJsons.value
        // Without Black Pass data, initData is skipped. A missing calendar falls back to the
        // default colour, and missing skins or rewards fall back to empty lists.
        configuration.blackPass?.let {
            blackPassMainViewModel.initData(
                blackPassItems = it,
                calendarSeasonColor = configuration.calendar?.seasonColor ?: DEFAULT_SEASON_COLOR,
                skins = configuration.skins.orEmpty(),
                awards = configuration.bpRewards?.awards.orEmpty()
            )
        }
        binding.composeViewDonateBlackPass.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it ends
            // with the fragment's view, not with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { BlackPassMainUI(blackPassMainViewModel, donateViewModel) }
        }
        binding.uiLayoutDonateDepositCoins.onClose = donateViewModel::onDepositClose
        viewLifecycleOwner.lifecycleScope.launch {
            // The collections stop when the view drops below STARTED and restart when it returns.
            // Each flow has its own coroutine, so one collection never blocks the others.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { blackPassMainViewModel.isTaskDialogShown.collect(FullScreenCollector11(this@GUIDonate)) }
                launch { blackPassMainViewModel.isLastChanceShown.collect(FullScreenCollector12(this@GUIDonate)) }
                launch { blackPassMainViewModel.isBoostHintShown.collect(FullScreenCollector13(this@GUIDonate)) }
            }
        }
    }

    override fun handleUiState(uiState: DonateUiState) {
        binding.uiLayoutDonateDepositCoins.apply {
            // The amount is set only when the layout is about to appear. Later state updates while
            // it is open don't overwrite what the player typed.
            if (uiState.isDepositShown && visibility != View.VISIBLE) setAmount(uiState.depositAmount)
            visibility = if (uiState.isDepositShown) View.VISIBLE else View.GONE
        }
        if (uiState.isNeedClose) {
            // Sends {"t":-1} for the donate screen through GUIManager.
            GUIManager.getInstance().closeGUI(JSONObject().put("t", CLOSE), ScreenId.SCREEN_DONATE)
        }
    }

    /** A packet of gui 22: the opening one first. */
    fun onPacketIncoming(json: JSONObject) {
        // The activity's view model alone handles a billing packet; neither of this screen's view
        // models sees it.
        if (json.has("billing")) {
            mainViewModel.onBillingPacket(requireActivity(), json)
            return
        }
        // Both view models see every other packet, and each reads the keys it knows; the donate
        // one reads only bc.
        donateViewModel.onPacketIncoming(json)
        blackPassMainViewModel.onPacketIncoming(json)
    }

    /** Empties the full-screen view (a dialog window it showed closes with it) and hides it. */
    fun hideComposeView(view: ComposeView) {
        // Disposing removes the composed content. A later setContent on the same view composes
        // again.
        view.disposeComposition()
        view.visibility = View.GONE
    }

    private companion object {
        /** The packet that tells the game the screen closed. */
        const val CLOSE = -1
        /**
         * Used when the configuration has no calendar season colour.
         */
        const val DEFAULT_SEASON_COLOR = "#FFD12E"
    }
}
