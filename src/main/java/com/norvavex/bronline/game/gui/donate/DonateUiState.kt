package com.norvavex.bronline.game.gui.donate

import com.norvavex.bronline.game.common.UiState

/**
 * The donate screen: the player's BC [balance], the "not enough money" dialog, the deposit of
 * [depositAmount] BC, and whether the screen closes.
 */
data class DonateUiState(
    val balance: Int = 0,
    val isNotEnoughMoneyDialogShown: Boolean = false,
    val depositAmount: Int = 0,
    val isDepositShown: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState
