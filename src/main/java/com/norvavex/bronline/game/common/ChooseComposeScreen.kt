/*
 * Picks which Compose GUI to draw from an integer screen id. The caller passes the id, and the
 * when block renders the one matching composable. An id with no branch renders nothing, so a new
 * screen needs both its GUI and a branch here.
 */
package com.norvavex.bronline.game.common

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.ui.activetask.ActiveTaskGui
import com.norvavex.bronline.game.ui.admintools.AdminToolsGui
import com.norvavex.bronline.game.ui.bpbanner.BlackPassBannerGui
import com.norvavex.bronline.game.ui.bprewards.BpRewardsGui
import com.norvavex.bronline.game.ui.brsimbanner.BrSimBannerGui
import com.norvavex.bronline.game.ui.calendar.CalendarGui
import com.norvavex.bronline.game.ui.cases.CasesGui
import com.norvavex.bronline.game.ui.catchstreamer.CatchStreamerGui
import com.norvavex.bronline.game.ui.chat.ChatGui
import com.norvavex.bronline.game.ui.clicker.ClickerGUI
import com.norvavex.bronline.game.ui.craft.CraftGui
import com.norvavex.bronline.game.ui.fishing.FishingGui
import com.norvavex.bronline.game.ui.gifts.GiftsGui
import com.norvavex.bronline.game.ui.halloweenaward.PurchaseOfferAwardGui
import com.norvavex.bronline.game.ui.holidayevents.HolidayEventsGui
import com.norvavex.bronline.game.ui.interactionwithnpc.InteractionWithNpcGui
import com.norvavex.bronline.game.ui.marketplace.MarketplaceGui
import com.norvavex.bronline.game.ui.menu.MenuGui
import com.norvavex.bronline.game.ui.minigameshelper.MiniGamesHelperGui
import com.norvavex.bronline.game.ui.moduledialog.ModuleDialogGui
import com.norvavex.bronline.game.ui.panelinfo.PanelInfoGui
import com.norvavex.bronline.game.ui.playerlist.PlayerListGui
import com.norvavex.bronline.game.ui.plates.PlatesGui
import com.norvavex.bronline.game.ui.rateapp.RateAppGui
import com.norvavex.bronline.game.ui.rating.RatingGui
import com.norvavex.bronline.game.ui.rent.RentGui
import com.norvavex.bronline.game.ui.tanpinbanner.TanpinBannerGui
import com.norvavex.bronline.game.ui.taxiorder.TaxiOrderGui
import com.norvavex.bronline.game.ui.taxirating.TaxiRatingGui
import com.norvavex.bronline.game.ui.upgradeobjectevent.UpgradeObjectEventGui
import com.norvavex.bronline.game.ui.videoplayer.VideoPlayerGui
import com.norvavex.bronline.game.ui.windowsamp.WindowSampGui
import com.norvavex.bronline.game.ui.youtubeplayer.YoutubePlayerGui

/**
 * Must be called from a composable context. When screen changes, Compose drops the old branch's
 * composable from composition, along with any state it remembered, and starts the new one fresh.
 */
@Composable
fun ChooseComposeScreen(screen: Int) {
    // This when is a statement with no else, so it need not cover every Int. Unlisted ids such as
    // 0, 2 or 78 fall through and leave this spot empty.
    when (screen) {
        // Ids are sparse and each maps to one GUI. If two branches shared a number, only the first
        // would ever run.
        1 -> PlatesGui()
        6 -> RentGui()
        10 -> WindowSampGui()
        14 -> MenuGui()
        17 -> TaxiOrderGui()
        18 -> TaxiRatingGui()
        25 -> PlayerListGui()
        30 -> HolidayEventsGui()
        31 -> MiniGamesHelperGui()
        35 -> BlackPassBannerGui()
        49 -> CraftGui()
        57 -> CatchStreamerGui()
        59 -> FishingGui()
        61 -> YoutubePlayerGui()
        63 -> InteractionWithNpcGui()
        64 -> PurchaseOfferAwardGui()
        65 -> ActiveTaskGui()
        66 -> AdminToolsGui()
        67 -> BrSimBannerGui()
        68 -> UpgradeObjectEventGui()
        69 -> GiftsGui()
        70 -> PanelInfoGui()
        71 -> CalendarGui()
        72 -> RateAppGui()
        73 -> CasesGui()
        74 -> BpRewardsGui()
        75 -> TanpinBannerGui()
        76 -> VideoPlayerGui()
        77 -> MarketplaceGui()
        79 -> ClickerGUI()
        80 -> ChatGui()
        81 -> ModuleDialogGui()
        // 82 is the highest handled id, and anything above it renders nothing.
        82 -> RatingGui()
    }
}
