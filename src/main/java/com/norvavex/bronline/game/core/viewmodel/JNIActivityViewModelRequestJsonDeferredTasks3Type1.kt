/*
 * TypeToken subclass capturing BlackPassItems so Gson knows the target type when reading
 * black-pass.json.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassItems
import com.google.gson.reflect.TypeToken

class JNIActivityViewModelRequestJsonDeferredTasks3Type1 internal constructor() : TypeToken<BlackPassItems>()
