/*
 * Subclassing TypeToken captures FractionsShopList as the reflective Type that
 * requestJsonDeferredTasks26 hands to Gson.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.fractions.data.FractionsShopList
import com.google.gson.reflect.TypeToken

class JNIActivityViewModelRequestJsonDeferredTasks26Type1 internal constructor() : TypeToken<FractionsShopList>()
