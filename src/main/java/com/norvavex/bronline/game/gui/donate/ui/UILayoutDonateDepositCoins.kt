/*
 * A full-screen overlay for depositing BC. setAmount fills the field; the deposit button reads the
 * field back and opens a web purchase with the stored email and ttclid and the Firebase app
 * instance id. The close button only calls onClose; the host sets onClose and controls the
 * overlay's visibility.
 */
package com.norvavex.bronline.game.gui.donate.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.norvavex.bronline.R
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.utils.payment.Donate2BillingBridge
import com.norvavex.bronline.launcher.App
import javax.inject.Inject

/**
 * The deposit of BC on the donate screen: the amount (the missing BC to start with) and the
 * button that opens the site's payment page for it; [onClose] hides the layout.
 */
class UILayoutDonateDepositCoins @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @Inject
    lateinit var analyticsFirebaseIdsProvider: AnalyticsFirebaseIdsProvider

    var onClose: () -> Unit = {}

    private val amount: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.donate_coins_deposit_layout, this, true)
        setBackgroundColor(context.getColor(R.color.total_black_70))
        // Because the overlay is clickable, it takes touches, so they don't reach the views
        // beneath it.
        isClickable = true
        amount = requireViewById(R.id.etDepositAmount)
        requireViewById<Button>(R.id.btnDeposit).setOnClickListener { deposit() }
        requireViewById<Button>(R.id.btnDepositClose).setOnClickListener { onClose() }
        // Injection is skipped in the layout editor, where the app component is not available.
        if (!isInEditMode) {
            App.appComponent().inject(this)
        }
    }

    fun setAmount(bc: Int) {
        // Negative values show as 0. Example: a balance of 200 against a price of 150 gives a
        // depositAmount of -50, which shows as 0.
        amount.setText(bc.coerceAtLeast(0).toString())
    }

    private fun deposit() {
        // Empty or non-numeric input, a number too large for Int, zero and negative numbers all do
        // nothing.
        val bc = amount.text.toString().toIntOrNull()?.takeIf { it > 0 } ?: return
        Donate2BillingBridge.openWebPurchase(
            bcAmount = bc,
            email = Preferences.getString(context, Preferences.EMAIL),
            ttclid = Preferences.getString(context, Preferences.TTCLID_KEY),
            firebaseAppInstanceId = analyticsFirebaseIdsProvider.getAppInstanceId().orEmpty(),
            adid = null
        )
    }
}
