/*
 * Gson type token that keeps the FractionsDocumentsObjList type available at runtime.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.fractions.data.FractionsDocumentsObjList
import com.google.gson.reflect.TypeToken

internal class FractionsDocumentsType : TypeToken<FractionsDocumentsObjList>()
