/*
 * Function object that forwards each invocation to the wrapped no-argument callback.
 */
package com.norvavex.bronline.game.ui.cases.ui

class OnCloseClickAction(private val onCloseClick : () -> Unit) : () -> Unit{
    override fun invoke() = onCloseClick.invoke()
}
