package com.norvavex.bronline.game.common

import androidx.lifecycle.ViewModel
import com.norvavex.bronline.game.core.resources.StringResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A screen's view model: its state, and the strings and notifications it shows. */
abstract class BaseViewModel<S : UiState> : ViewModel() {
    abstract val localNotification: LocalNotification
    abstract val stringResource: StringResource
    abstract val _uiState: MutableStateFlow<S>
    abstract val uiState: StateFlow<S>
}
