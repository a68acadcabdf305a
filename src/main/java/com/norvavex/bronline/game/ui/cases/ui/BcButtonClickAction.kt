/*
 * Function object that forwards each invocation to the wrapped no-argument callback.
 */
package com.norvavex.bronline.game.ui.cases.ui

class BcButtonClickAction(private val onBcButtonClick : () -> Unit) : () -> Unit{
    override fun invoke() = onBcButtonClick.invoke()
}
