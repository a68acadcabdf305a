package com.norvavex.bronline.game.core.utils

import android.content.Context
import android.os.Build
import android.telephony.CellSignalStrengthGsm
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

/**
 * Keeps the mobile signal strength in dBm for the game (JNIJSONTransport.GetGsmSignalStrengthDbm);
 * 0 until the first reading.
 */
@Suppress("DEPRECATION")
class JNIPhoneStateListener : PhoneStateListener() {
    @JvmField
    var gsmSignalLevel: Int = 0

    fun register(context: Context) {
        telephony(context).listen(this, LISTEN_SIGNAL_STRENGTHS)
    }

    fun unregister(context: Context) {
        telephony(context).listen(this, LISTEN_NONE)
    }

    override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
        super.onSignalStrengthsChanged(signalStrength)
        signalStrength ?: return
        gsmSignalLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The GSM cell if there is one, else whichever cell the phone reports first.
            val cells = signalStrength.cellSignalStrengths
            (cells.firstOrNull { it is CellSignalStrengthGsm } ?: cells.firstOrNull())?.dbm ?: 0
        } else {
            // ASU 0..31 is -113..-51 dBm; 99 means unknown.
            val asu = signalStrength.gsmSignalStrength
            if (asu == 99) 0 else -113 + 2 * asu
        }
    }

    private fun telephony(context: Context) =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}
