package com.norvavex.bronline.game.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A game screen drawn with Compose: its view shows ChooseComposeScreen for the screen's gui id.
 * The screen's composable takes its view model from this fragment (the nearest view model store
 * owner), so it shares the instance that [viewModel] names. GUIManager opens the fragment with the
 * packet that opened the screen ([getJsonObj]) and hands it the later packets of its id
 * ([onPacketIncoming]); the fragment collects the view model's state into [handleUiState], sends
 * back presses to [newBackPress] and closes through GUIManager.
 */
abstract class BaseISAMPGUIFragmentCompose<S : UiState, VM : BaseViewModel<S>>(
    private val screenId: Int
) : Fragment() {

    abstract val viewModel: VM

    /** The screen's gui id: the one GUIManager opened it for, else the subclass's own. */
    val guiId: Int
        get() = arguments?.getInt(ARG_GUI_ID, screenId) ?: screenId

    private var jsonObj: JSONObject? = null

    private val isBlockingLoaderShown = mutableStateOf(false)
    private var blockingLoaderTimeout: Job? = null

    /** The packet that opened the screen; null when it was opened without one. */
    fun getJsonObj(): JSONObject? = jsonObj

    abstract fun newBackPress()

    abstract fun handleUiState(uiState: S)

    /** A later packet of this screen's gui id. */
    abstract fun onPacketIncoming(json: JSONObject?)

    /** Runs once the view exists, before the state is collected. */
    open fun initViewsISAMPGUI(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jsonObj = arguments?.getString(ARG_JSON)?.let(::JSONObject)
        // Made here by the subclass's factory, so that the screen's composable, which asks the
        // store with the default factory, finds this instance.
        viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The screen gets the whole view to lay itself out in, not a size forced on it.
            Box(modifier = Modifier.fillMaxSize()) {
                ChooseComposeScreen(guiId)
                if (isBlockingLoaderShown.value) {
                    // Takes every touch, so the screen under it can't be used while it shows.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color(BLOCKING_LOADER_DIM))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {}
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = newBackPress()
            }
        )
        initViewsISAMPGUI(view)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { handleUiState(it) }
            }
        }
    }

    fun closeFragment() {
        GUIManager.getInstance().closeGUI(JSONObject(), guiId)
    }

    /**
     * Shows or hides a loader over the screen that blocks it. With [isNeedTimeout], a loader still
     * shown after [BLOCKING_LOADER_TIMEOUT_MS] is hidden and [showError] runs.
     */
    fun openOrDismissBlockingLoader(
        context: Int,
        isShow: Boolean,
        isNeedTimeout: Boolean,
        showError: () -> Unit
    ) {
        blockingLoaderTimeout?.cancel()
        blockingLoaderTimeout = null
        isBlockingLoaderShown.value = isShow
        if (isShow && isNeedTimeout) {
            blockingLoaderTimeout = lifecycleScope.launch {
                delay(BLOCKING_LOADER_TIMEOUT_MS)
                crashlyticsLog("Blocking loader of gui $context timed out")
                isBlockingLoaderShown.value = false
                showError()
            }
        }
    }

    companion object {
        private const val ARG_GUI_ID = "gui_id"
        private const val ARG_JSON = "json"
        const val BLOCKING_LOADER_TIMEOUT_MS = 15_000L
        private const val BLOCKING_LOADER_DIM = 0x80000000

        /** The arguments GUIManager opens a screen with. */
        @JvmStatic
        fun arguments(guiId: Int, json: JSONObject?): Bundle =
            bundleOf(ARG_GUI_ID to guiId, ARG_JSON to json?.toString())
    }
}
