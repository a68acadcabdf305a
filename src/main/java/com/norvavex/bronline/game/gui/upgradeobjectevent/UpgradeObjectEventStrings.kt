package com.norvavex.bronline.game.gui.upgradeobjectevent

import androidx.annotation.StringRes
import com.norvavex.bronline.R

/**
 * The texts of an upgrade-object event: the level title and hint, the hints of the info mode, the
 * top lists' titles, the upgrades' names and the level prizes' title.
 */
data class UpgradeObjectEventStrings(
    @StringRes val title: Int = R.string.upgrade_object_event_title,
    @StringRes val levelHintText: Int = R.string.upgrade_object_event_level_hint,
    @StringRes val currencyHint: Int = R.string.upgrade_object_event_currency_hint,
    @StringRes val serverButtonHint: Int = R.string.upgrade_object_event_server_button_hint,
    @StringRes val playerButtonHint: Int = R.string.upgrade_object_event_player_button_hint,
    @StringRes val topListHint: Int = R.string.upgrade_object_event_top_list_hint,
    @StringRes val bagHint: Int = R.string.upgrade_object_event_bag_hint,
    @StringRes val giftsHint: Int = R.string.upgrade_object_event_gifts_hint,
    @StringRes val upgradesHint: Int = R.string.upgrade_object_event_upgrades_hint,
    @StringRes val topListTitle: Int = R.string.upgrade_object_event_top_list,
    @StringRes val serverTopTitle: Int = R.string.upgrade_object_event_server_top,
    @StringRes val upgradeOneName: Int = R.string.upgrade_object_event_upgrade_one,
    @StringRes val upgradeTwoName: Int = R.string.upgrade_object_event_upgrade_two,
    @StringRes val upgradeThreeName: Int = R.string.upgrade_object_event_upgrade_three,
    @StringRes val levelPrizesTitle: Int = R.string.upgrade_object_event_level_prizes
)
