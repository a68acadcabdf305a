/*
 * TypeToken subclass giving Gson the SmiList type for cars-and-accessories.json.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.smieditor.data.SmiList
import com.google.gson.reflect.TypeToken

class JNIActivityViewModelRequestJsonDeferredTasks4Type1 internal constructor() : TypeToken<SmiList>()
