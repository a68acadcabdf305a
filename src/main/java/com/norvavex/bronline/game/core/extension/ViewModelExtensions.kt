/*
 * launchOnIO runs the block on the IO dispatcher inside viewModelScope, so clearing the ViewModel
 * cancels it; the returned Job allows earlier cancellation.
 */
package com.norvavex.bronline.game.core.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun ViewModel.launchOnIO(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.IO, block = block)
