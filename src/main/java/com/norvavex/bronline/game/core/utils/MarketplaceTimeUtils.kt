package com.norvavex.bronline.game.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A marketplace time, given in unix seconds, as day, month and time of day. */
fun formatUnixTimeMarketplace(unixTime: Int): String =
    SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(unixTime * 1000L))
