/*
 * Holds compile-time integer constants in four groups (case, HW, packet, VIP), each inlined where
 * it is used.
 */
package com.norvavex.bronline.game.model.remote.response.blackpass

object LevelsInfoValues {
    const val CASE_DAILY = 1
    const val CASE_BOMJ = 2
    const val CASE_STANDART = 3
    const val CASE_AUTO = 4
    const val CASE_SPECIAL = 5

    /**
     * HW values never match PACKET values, but groups still share numbers: 5 is both CASE_SPECIAL
     * and HW_DAFFNA.
     */
    const val HW_DAFFNA = 5
    const val HW_FRED = 4
    const val HW_WITCH = 8
    const val HW_SMILE = 9
    const val HW_KRUGER = 10
    const val HW_SCREAM = 11
    const val HW_KOSTYAN = 14

    const val PACKET_BANDIT = 1
    const val PACKET_YUNG = 2
    const val PACKET_GANGSTER = 3
    const val PACKET_GHOSTRACER = 6
    const val PACKET_DEPUTAT = 7
    const val PACKET_MAFIOZI = 12
    const val PACKET_MAZHOR = 13
    /**
     * Packet numbering starts at 0 and has gaps.
     */
    const val PACKET_SELCHANIN = 0

    const val VIP_SILVER = 1
    const val VIP_GOLD = 2
    const val VIP_PLATINUM = 3
}
