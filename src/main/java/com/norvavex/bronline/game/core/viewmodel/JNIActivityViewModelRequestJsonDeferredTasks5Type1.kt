/*
 * The TypeToken subclass keeps the SmiEditorBodyObj element type of the List, which erasure would
 * otherwise drop.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.smieditor.data.SmiEditorBodyObj
import com.google.gson.reflect.TypeToken

class JNIActivityViewModelRequestJsonDeferredTasks5Type1 internal constructor() : TypeToken<List<SmiEditorBodyObj>>()
