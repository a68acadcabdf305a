/*
 * Function object that forwards each invocation to the wrapped no-argument callback.
 */
package com.norvavex.bronline.game.ui.cases.ui

class InfoSprayClickAction(private val onInfoSprayClick : () -> Unit) : () -> Unit{
    override fun invoke() = onInfoSprayClick.invoke()
}
