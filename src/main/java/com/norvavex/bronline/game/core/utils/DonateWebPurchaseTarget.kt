/*
 * A purchase target is either a numeric amount or a package code.
 */
package com.norvavex.bronline.game.core.utils

internal sealed class DonateWebPurchaseTarget {
    data class Amount(val value: Int) : DonateWebPurchaseTarget()
    data class Package(val code: String) : DonateWebPurchaseTarget()
}
