package com.norvavex.bronline.game.core.utils.payment

import java.math.BigDecimal

/** Converts price micros to a major-currency amount. */
fun Long.getPriceMicrosAsMajorAmount(): BigDecimal =
    BigDecimal.valueOf(this, GOOGLE_MICROS_SCALE)

/** Converts Google Play Billing price micros to major-currency units. */
fun Long.getGoogleMicrosAsMajorUnits(): Double =
    toDouble() / GOOGLE_MICROS_PER_MAJOR_UNIT

/** Converts price micros to RuStore minor units; the value must be a whole number of minor units fitting in an Int. */
fun Long.getPriceMicrosAsRustoreMinorUnits(): Int {
        // Rejects micros that are not whole minor units, e.g. 1_990_001, by throwing
        // IllegalArgumentException.
        require(this % MICROS_PER_MINOR_UNIT == 0L)
        // For example, 1_990_000 micros gives 199 minor units.
        val minorUnits = this / MICROS_PER_MINOR_UNIT
        // Checked before toInt, which would otherwise wrap out-of-range values silently.
        require(minorUnits in Int.MIN_VALUE.toLong().rangeTo(Int.MAX_VALUE.toLong()))
        return minorUnits.toInt()
    }

/** Converts RuStore minor units to price micros. */
val Int.rustoreMinorAsPriceMicros: Long
    get() = toLong() * MICROS_PER_MINOR_UNIT

/** Converts RuStore minor units to whole major-currency units. */
fun Int.getRustoreMinorAsWholeMajorUnits(): Int =
    this / RUSTORE_MINOR_UNITS_PER_RUBLE

/** Converts whole major-currency units to RuStore minor units. */
val Int.rustoreWholeMajorAsMinorUnits: Int
    get() = this * RUSTORE_MINOR_UNITS_PER_RUBLE

/**
 * Scale 6 puts the decimal point six digits from the right: 1_500_000 becomes 1.500000.
 */
private const val GOOGLE_MICROS_SCALE = 6
private const val GOOGLE_MICROS_PER_MAJOR_UNIT = 1_000_000.0
/**
 * 1_000_000 micros per major unit divided by 100 minor units gives 10_000 micros per minor unit.
 */
private const val MICROS_PER_MINOR_UNIT = 10_000L
/**
 * Integer division in rustoreMinorAsWholeMajorUnits drops the remainder: 199 gives 1.
 */
private const val RUSTORE_MINOR_UNITS_PER_RUBLE = 100
