package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.donate.data.CarColorItem
import com.google.gson.reflect.TypeToken

/**
 * Type token for parsing List<CarColorItem>
 */
class CarColorListTypeToken : TypeToken<List<CarColorItem>>()
