package com.norvavex.bronline.game.common.resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.appendSpace
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType

/**
 * Texts that mix resources with coloured parts.
 */
object StringResourceCompose {

    /**
     * "Сезон: <title>" on the main page, "Возвращение: <title>" on the come-back page, the title
     * in the season's colour.
     */
    @Composable
    fun calendarGetSeasonTitle(
        page: CalendarScreenType,
        seasonColor: Color,
        titleSeason: String
    ): AnnotatedString {
        val prefix = stringResource(
            if (page == CalendarScreenType.MAIN) R.string.calendar_season_title else R.string.calendar_come_back_season_title
        )
        return buildAnnotatedString {
            append(prefix)
            appendSpace()
            withStyle(SpanStyle(color = seasonColor)) {
                append(titleSeason)
            }
        }
    }

    /**
     * "Дни подряд: 3/7 рекорд: 12": the days in a row out of the cycle's [totalDays], then the
     * longest run, the numbers in [dateFormatColor].
     */
    @Composable
    fun calendarSeasonDays(
        currentDays: Int,
        maxDays: Int,
        totalDays: Int,
        dateFormatColor: Color
    ): AnnotatedString {
        val daysLabel = stringResource(R.string.calendar_season_days)
        val recordLabel = stringResource(R.string.calendar_season_days_record)
        return buildAnnotatedString {
            append(daysLabel)
            appendSpace()
            withStyle(SpanStyle(color = dateFormatColor)) {
                append("$currentDays/$totalDays")
            }
            appendSpace()
            append(recordLabel)
            appendSpace()
            withStyle(SpanStyle(color = dateFormatColor)) {
                append(maxDays.toString())
            }
        }
    }

    /**
     * Where SIM cards are sold, the place in yellow.
     */
    @Composable
    fun purchaseSimCards(): AnnotatedString =
        stringResource(R.string.br_sim_banner_purchase_sim_cards).htmlTextToAnnotatedString()
}
