package com.norvavex.bronline.game.common

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.launch

/**
 * A screen drawn from the layout [layoutId]: the view is bound to [B] (the generated binding
 * named as the third type argument, through its static bind(View)), [initViews] runs, and the view
 * model's state is collected into [handleUiState] while the view is started.
 */
abstract class BaseFragmentWithState<S : UiState, VM : BaseViewModel<S>, B : ViewBinding>(
    @LayoutRes layoutId: Int
) : Fragment(layoutId) {

    abstract val viewModel: VM

    private var _binding: B? = null

    /** Only valid between onViewCreated and onDestroyView. */
    val binding: B
        get() = checkNotNull(_binding) { "The view of ${javaClass.simpleName} does not exist" }

    abstract fun initViews()

    abstract fun handleUiState(uiState: S)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = bind(view)
        initViews()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { handleUiState(it) }
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): B {
        var screenClass: Class<*> = javaClass
        while (screenClass.superclass != BaseFragmentWithState::class.java) {
            screenClass = screenClass.superclass
        }
        val type = screenClass.genericSuperclass as ParameterizedType
        val bindingClass = type.actualTypeArguments[2] as Class<B>
        return bindingClass.getMethod("bind", View::class.java).invoke(null, view) as B
    }
}
