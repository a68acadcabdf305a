/*
 * Keeps the donate screen's state in one StateFlow that GUIDonate renders. Packets only set the
 * balance. onNotEnoughMoney opens the dialog with the missing amount, onDepositClick swaps that
 * dialog for the deposit layout, and depositAmount carries over to it.
 */
package com.norvavex.bronline.game.gui.donate

import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.resources.StringResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/** The donate screen's own state: the balance a packet carries (`bc`), the deposit, closing. */
class DonateViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<DonateUiState>() {

    override val _uiState = MutableStateFlow(DonateUiState())
    override val uiState: StateFlow<DonateUiState> = _uiState.asStateFlow()

    fun onPacketIncoming(json: JSONObject) {
        // A packet without bc leaves the balance as it was. If bc is there but not a number,
        // optInt gives 0.
        if (json.has("bc")) {
            _uiState.update { it.copy(balance = json.optInt("bc")) }
        }
    }

    /**
     * Equal counts as enough: a balance of 100 pays a price of 100.
     */
    fun isEnoughMoney(price: Int): Boolean = uiState.value.balance >= price

    /** A purchase of [price] BC that the balance can't pay: the dialog offers the missing BC. */
    fun onNotEnoughMoney(price: Int) {
        _uiState.update {
            // Example: a price of 150 with a balance of 100 sets depositAmount to 50. The balance
            // itself doesn't change.
            it.copy(isNotEnoughMoneyDialogShown = true, depositAmount = price - it.balance)
        }
    }

    fun onNotEnoughMoneyDialogClose() {
        _uiState.update { it.copy(isNotEnoughMoneyDialogShown = false) }
    }

    fun onDepositClick() {
        // Both flags change in one update, so this step never shows the dialog and the deposit
        // layout together.
        _uiState.update { it.copy(isNotEnoughMoneyDialogShown = false, isDepositShown = true) }
    }

    fun onDepositClose() {
        _uiState.update { it.copy(isDepositShown = false) }
    }

    fun onCloseClick() {
        // Nothing here sets isNeedClose back to false. GUIDonate.handleUiState closes the screen
        // when it sees it.
        _uiState.update { it.copy(isNeedClose = true) }
    }
}
