package com.norvavex.bronline.game.gui.craft.model

/**
 * A recipe of craft.json, or a product of it in the production queue or the storage. The recipe
 * gives the name, [categoryId] and [filterId] (the lists it shows in), the skill [level] it needs,
 * the [weight], [price] and crafting [time] (seconds) of one piece, whether it needs VIP ([isVip])
 * and its ingredients ([componentsList], each with its [count]). In the queue and the storage
 * [count] is the number of pieces; a queued product has [timeLeft] seconds to go (0: finished) and
 * may be crafted for someone else ([isSomeoneElseProduct]). [isSelected] marks the list's selection.
 */
data class CraftElement(
    val id: Int = 0,
    val name: String = "",
    val categoryId: Int = 0,
    val filterId: Int = 0,
    val level: Int = 0,
    val weight: Float = 0f,
    val price: Int = 0,
    val time: Int = 0,
    val isVip: Boolean = false,
    val count: Int = 0,
    val timeLeft: Int = 0,
    val isSomeoneElseProduct: Boolean = false,
    val isSelected: Boolean = false,
    val componentsList: List<CraftElement> = emptyList()
)
