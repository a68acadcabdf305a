package com.norvavex.bronline.game.gui.upgradeobjectevent

import androidx.annotation.DrawableRes
import com.norvavex.bronline.R

/**
 * The art of an upgrade-object event: the object itself and its icon, the gift, the event
 * currency, the buttons that switch between the player's and the server's object, the three
 * upgrades and the bag.
 */
data class UpgradeObjectEventImages(
    @DrawableRes val eventObject: Int = R.drawable.img_upgrade_object_event_object,
    @DrawableRes val eventObjectIcon: Int = R.drawable.img_upgrade_object_event_icon,
    @DrawableRes val giftImage: Int = R.drawable.img_upgrade_object_event_gift,
    @DrawableRes val currencyEventImage: Int = R.drawable.img_upgrade_object_event_currency,
    @DrawableRes val serverButtonImage: Int = R.drawable.img_upgrade_object_event_server,
    @DrawableRes val playerButtonImage: Int = R.drawable.img_upgrade_object_event_player,
    @DrawableRes val upgradeOneImage: Int = R.drawable.img_upgrade_object_event_upgrade_one,
    @DrawableRes val upgradeTwoImage: Int = R.drawable.img_upgrade_object_event_upgrade_two,
    @DrawableRes val upgradeThreeImage: Int = R.drawable.img_upgrade_object_event_upgrade_three,
    @DrawableRes val bagImage: Int = R.drawable.img_upgrade_object_event_bag
)
