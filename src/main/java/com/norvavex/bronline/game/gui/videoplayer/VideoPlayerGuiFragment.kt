/*
 * Shows the game's video player screen, with state held in VideoPlayerViewModel. Injection in
 * onAttach supplies the factory that builds the fragment's view model. Once views are set up, the
 * fragment watches configuration emitted by the activity-scoped JNIActivityViewModel and starts
 * its view model only when videos are listed. A close flag in the UI state ends the fragment, and
 * each resume is passed to the view model.
 */
package com.norvavex.bronline.game.gui.videoplayer

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class VideoPlayerGuiFragment : BaseISAMPGUIFragmentCompose<VideoPlayerUiState, VideoPlayerViewModel>(
    76,
) {

    @Inject
    lateinit var factory: MainViewModelFactory<VideoPlayerViewModel>
    override val viewModel by viewModels<VideoPlayerViewModel> { factory }

    private val mainViewModel: JNIActivityViewModel by lazy {
        // Scoped to the activity, so this is the same instance other fragments of that activity
        // obtain.
        ViewModelProvider(requireActivity())[JNIActivityViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so factory is set before anything can touch viewModel.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)

        lifecycleScope.launch {
            // flowWithLifecycle cancels collection below STARTED and restarts it on return, so
            // init can run more than once.
            mainViewModel.configurationJsons
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { configuration ->
                    if (configuration.videoPlayerModel.videos.isNotEmpty()) {
                        // A null JSON object skips init for this emission.
                        getJsonObj()?.let {
                            viewModel.init(
                                data = it,
                                playerModel = configuration.videoPlayerModel,
                            )
                        }
                    }
                }
        }
    }

    override fun handleUiState(uiState: VideoPlayerUiState) {
        if (uiState.isNeedClose) {
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        //do nothing
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumeApp()
    }

    override fun newBackPress() { }
}
