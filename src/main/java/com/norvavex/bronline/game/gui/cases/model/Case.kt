package com.norvavex.bronline.game.gui.cases.model

/**
 * One case of cases.json: its prices for one and for [count] cases with their discounts in
 * percent, its opening bonuses and its rewards. [scrolledPosition] is the reward the list starts
 * at. [isUsedSale] comes from the game once the one-time sale ([discountType] 0) is spent.
 */
data class Case(
    val id: Int = 0,
    val name: String = "",
    val date: String? = null,
    val price: List<Int> = emptyList(),
    val discount: List<Int> = emptyList(),
    val count: Int = 0,
    val isUsedSale: Boolean = false,
    val discountType: Int = 0,
    val isSale: Boolean = false,
    val caseBonusList: List<CaseBonus> = emptyList(),
    val caseRewardList: List<CaseReward> = emptyList(),
    val scrolledPosition: Int = 0
) {
    val scrolledReward: CaseReward?
        get() = caseRewardList.getOrNull(scrolledPosition)
}
