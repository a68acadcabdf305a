/*
 * Integer ids for game screens, plus a few command and tool ids, held as const vals so callers get
 * the literal values inlined at compile time. The values are not declared in numeric order and the
 * sequence has gaps: 11, 12, 19, 20, 32, 44, 47, 48, 53 to 55, 60, 62, 78 and 87 are unused. Every
 * id listed here is distinct, so a new one must be checked against all of them, including those
 * declared out of order near the bottom.
 */
package com.norvavex.bronline.game.core.constants

object ScreenId {
    /**
     * At 202, this is the largest value in the object, and its name marks it as a command id
     * rather than a screen.
     */
    const val COMMAND_AUTH_ID: Int = 202

    const val SCREEN_PLATES: Int = 1
    const val SCREEN_FUELFILL: Int = 2
    const val SCREEN_DINER: Int = 3
    const val SCREEN_HACK: Int = 4
    const val SCREEN_ROBBERY: Int = 5
    const val SCREEN_RENT: Int = 6
    const val SCREEN_WIRES: Int = 7
    const val SCREEN_PIPES: Int = 8
    const val SCREEN_AUDIO: Int = 9
    const val SCREEN_WINDOW_SAMP: Int = 10
    const val SCREEN_NOTIFICATION: Int = 13
    const val SCREEN_MENU: Int = 14
    const val SCREEN_DANCE: Int = 15
    const val SCREEN_TAXI: Int = 16
    const val SCREEN_TAXI_ORDER: Int = 17
    const val SCREEN_TAXI_RATING: Int = 18
    const val SCREEN_TAXI_MAP: Int = 21
    const val SCREEN_DONATE: Int = 22
    const val SCREEN_SAWMILL: Int = 23
    const val SCREEN_SMI_EDITOR: Int = 24
    const val SCREEN_PLAYER_LIST: Int = 25
    const val SCREEN_NEW_CAPTCHA: Int = 26
    const val SCREEN_RADIAL_MENU: Int = 27
    const val SCREEN_TUNING: Int = 28
    const val SCREEN_HOLIDAY_EVENTS: Int = 30
    const val SCREEN_MINI_GAMES_HELPER: Int = 31
    const val SCREEN_USER_INVENTORY: Int = 33
    const val SCREEN_CAR_TRUNK: Int = 34
    const val SCREEN_BLACK_PASS_BANNER: Int = 35
    const val SCREEN_SOCIAL_INTERACTION: Int = 36
    const val SCREEN_DRIVING_SCHOOL: Int = 37
    const val SCREEN_REGISTRATION: Int = 38
    const val SCREEN_TUTORIAL: Int = 39
    const val SCREEN_WOUND_SYSTEM: Int = 40
    const val SCREEN_VIP_ACCOUNT: Int = 41
    const val SCREEN_ENTERTAINMENT_SYSTEM: Int = 42
    const val SCREEN_ENTERTAINMENT_SYSTEM_FINAL: Int = 43
    const val SCREEN_FAMILY_SYSTEM: Int = 45
    const val SCREEN_FRACTION_SYSTEM: Int = 46
    const val SCREEN_CRAFT: Int = 49
    const val SCREEN_SPAWN_LOCATION: Int = 50
    const val SCREEN_LINKS: Int = 51
    const val SCREEN_SOCIAL_NETWORK_LINK: Int = 52
    const val SCREEN_CATCH_STREAMER: Int = 57
    const val SCREEN_GASMAN_GAME: Int = 58
    const val SCREEN_FISHING: Int = 59
    /**
     * 56 is declared after 59 and before 61, out of numeric order.
     */
    const val SCREEN_ELECTRIC: Int = 56
    const val SCREEN_YOUTUBE_VIDEO_PLAYER: Int = 61
    const val SCREEN_INTERACTION_WITH_NPC: Int = 63
    const val SCREEN_HALLOWEEN_AWARD: Int = 64
    const val SCREEN_ACTIVE_TASK: Int = 65
    const val SCREEN_ADMIN_TOOLS: Int = 66
    const val SCREEN_BR_SIM_BANNER: Int = 67
    const val SCREEN_UPGRADE_OBJECT_EVENT: Int = 68
    const val SCREEN_GIFTS: Int = 69
    const val SCREEN_PANEL_INFO: Int = 70
    const val SCREEN_CALENDAR: Int = 71
    const val SCREEN_RATE_APP: Int = 72
    const val SCREEN_CASES: Int = 73
    const val SCREEN_BP_REWARDS: Int = 74
    const val SCREEN_TANPIN_BANNER: Int = 75
    const val SCREEN_VIDEO_PLAYER: Int = 76
    const val SCREEN_MARKETPLACE: Int = 77
    const val SCREEN_CLICKER: Int = 79
    const val SCREEN_CHAT: Int = 80
    const val SCREEN_MODULE_DIALOG: Int = 81

    /**
     * This is a separate id from SCREEN_DONATE (22), not an alias of it.
     */
    const val DONATE2: Int = 127

    /**
     * This and the following ids have no explicit Int type, but each is still inferred as Int from
     * its integer literal.
     */
    const val INIT_ANALYTICS = 99

    const val TECH_TOOLS = 100
    const val UPDATE_MANAGER_UI = 101

    /**
     * The ids 82 to 88 are declared out of order across this block and SCREEN_RATING below; 87 is
     * not used.
     */
    const val SCREEN_AUTH = 88
    const val SCREEN_INITIALIZATION = 83
    const val SCREEN_LOADER = 84
    const val SCREEN_MAIN = 85

    const val SCREEN_UPDATE_MANAGER = 86

    /**
     * At 82, this is the lowest id of the group even though it is declared last.
     */
    const val SCREEN_RATING = 82
}
