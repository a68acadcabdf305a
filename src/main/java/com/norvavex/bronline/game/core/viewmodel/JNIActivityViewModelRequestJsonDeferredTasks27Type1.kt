/*
 * Anonymous-style TypeToken subclass whose captured FractionQuestsObj type drives parsing in
 * requestJsonDeferredTasks27.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.fractions.data.FractionQuestsObj
import com.google.gson.reflect.TypeToken

class JNIActivityViewModelRequestJsonDeferredTasks27Type1 internal constructor() : TypeToken<FractionQuestsObj>()
