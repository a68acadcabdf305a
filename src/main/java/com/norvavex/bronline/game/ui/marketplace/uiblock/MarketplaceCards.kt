/*
 * Draws the marketplace's product cards: the grid card with picture, texts, badges, price button
 * and like, and the smaller last-purchase card. Both cards draw their picture through
 * ProductPicture, which colours a box by card type or rarity. The grid card reads every flag from
 * the MarketplaceProduct it is given, so it holds no state of its own. Clicks are only passed up
 * through the onMainButtonClick and onLikeClick lambdas. ProductBadges and formatTimer build the
 * card's extra text lines.
 */
package com.norvavex.bronline.game.ui.marketplace.uiblock

import androidx.annotation.DimenRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceTypeProductCardEnum
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * A product of the grid: its picture in its rarity's colour, name, seller or count, time (the VIP
 * card: its timer), badges, and the button with its price that opens it, beside the like.
 */
@Composable
fun MarketplaceProductCard(
    modifier: Modifier,
    product: MarketplaceProduct,
    platinumVipProductImageName: String,
    isNeedToShowTimer: Boolean,
    onMainButtonClick: () -> Unit,
    onLikeClick: () -> Unit
) {
    // Being a VIP card changes four things: the picture name passed on, the picture's colour
    // (inside ProductPicture), the second text line (a timer), and whether the like button is
    // shown.
    val isVipCard = product.typeCard == MarketplaceTypeProductCardEnum.VIP
    val shape = RoundedCornerShape(dimensionResource(R.dimen._5wdp))
    // The border is always applied with a fixed width. Selection only switches its colour from
    // transparent to white.
    Row(
        modifier = modifier
            .width(dimensionResource(R.dimen._240wdp))
            .height(dimensionResource(R.dimen._100wdp))
            .background(colorResource(R.color.black_gray_blue), shape)
            .border(
                dimensionResource(R.dimen._2wdp),
                colorResource(if (product.selected) R.color.white else R.color.transparent),
                shape
            )
            .padding(dimensionResource(R.dimen._8wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A VIP card passes platinumVipProductImageName instead of the product's own name.
        // ProductPicture uses that name only as the image's content description.
        ProductPicture(
            product = product,
            imageName = if (isVipCard) platinumVipProductImageName else product.imageName,
            size = R.dimen._70wdp
        )
        Column(
            modifier = Modifier.padding(start = dimensionResource(R.dimen._8wdp)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._2wdp))
        ) {
            // The enchant level is added only when it is flagged visible and positive. For
            // example, name "Sword" with enchant 3 gives "Sword +3", while enchant 0 gives plain
            // "Sword".
            Text(
                text = if (product.isEnchantVisible && product.enchant > 0) "${product.name} +${product.enchant}" else product.name,
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The branches are checked in order. A VIP card shows its timer only while
            // isNeedToShowTimer is true. Otherwise it falls through to the seller or count text
            // like any other card.
            Text(
                text = when {
                    isVipCard && isNeedToShowTimer -> formatTimer(product.timer)
                    // A non-empty seller wins over the count. An empty seller string shows the
                    // item count instead.
                    product.seller.isNotEmpty() -> stringResource(R.string.marketplace_seller, product.seller)
                    else -> stringResource(R.string.marketplace_count_of_items, product.count)
                },
                style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.white_80)),
                maxLines = 1
            )
            // This adds no child at all when the product has no badges, so the column then holds
            // one line fewer.
            ProductBadges(product)
            Row(verticalAlignment = Alignment.CenterVertically) {
                ClickAnimateBlock(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._24wdp))
                        .background(colorResource(R.color.red), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                        .padding(horizontal = dimensionResource(R.dimen._8wdp)),
                    onClick = onMainButtonClick
                ) {
                    // A positive price shows the price with the ruble string. Zero or a negative
                    // price shows the publish label instead, on the same button and with the same
                    // click.
                    Text(
                        text = if (product.price > 0) {
                            stringResource(R.string.common_string_with_ruble, product.price.toString())
                        } else {
                            stringResource(R.string.marketplace_publish)
                        },
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
                    )
                }
                // The like button is left out entirely for VIP cards, not just disabled. Its tint
                // is red while the product is liked and dimmed white otherwise.
                if (!isVipCard) {
                    ClickAnimateBlock(
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._8wdp)),
                        onClick = onLikeClick
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_like),
                            contentDescription = stringResource(R.string.marketplace_like),
                            modifier = Modifier.size(dimensionResource(R.dimen._20wdp)),
                            colorFilter = ColorFilter.tint(colorResource(if (product.isLiked) R.color.red else R.color.white_40))
                        )
                    }
                }
            }
        }
    }
}

/** The last (best) product of the profile: its picture with a shine, name and price. */
@Composable
fun MarketplaceLastPurchaseCard(
    modifier: Modifier,
    @DimenRes heightSize: Int,
    product: MarketplaceProduct
) {
    // The size of the picture box comes from heightSize, so the caller sets the card's picture
    // area through a dimension resource id rather than a Dp.
    Row(
        modifier = modifier.background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp))),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.size(dimensionResource(heightSize)), contentAlignment = Alignment.Center) {
            // This is drawn first in the Box, so the product picture below is painted over it.
            `ComposableSingletons$MarketplaceLastPurchaseCardKt`.shine()
            ProductPicture(product, product.imageName, heightSize)
        }
        Column(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._10wdp))) {
            Text(text = product.name, style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp), maxLines = 1)
            // The second line always shows the item count, whatever the seller or price.
            Text(
                text = stringResource(R.string.marketplace_count_of_items, product.count),
                style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.white_80))
            )
        }
    }
}

/** The product's picture: a box of its rarity's colour (the game's pictures are not drawn here). */
@Composable
internal fun ProductPicture(product: MarketplaceProduct, imageName: String, @DimenRes size: Int) {
    // The VIP type overrides the rarity colour with yellow. Every other card takes its colour
    // resource from product.rarity.
    Box(
        modifier = Modifier
            .size(dimensionResource(size))
            .background(
                colorResource(if (product.typeCard == MarketplaceTypeProductCardEnum.VIP) R.color.yellow else product.rarity.color),
                RoundedCornerShape(dimensionResource(R.dimen._3wdp))
            ),
        contentAlignment = Alignment.Center
    ) {
        // The same shining drawable is drawn at half the box size for every product. The passed
        // imageName only becomes its content description.
        Image(
            painter = painterResource(R.drawable.ic_shining),
            contentDescription = imageName,
            modifier = Modifier.size(dimensionResource(size) / 2)
        )
    }
}

/** The lot's discount, boost and placement time, each where its list shows it. */
@Composable
private fun ProductBadges(product: MarketplaceProduct) {
    // Each string is resolved first and then kept or dropped by takeIf, in the order discount,
    // boost, placement. For example, a 10 discount and a 24 placement with no boost give two
    // badges.
    val badges = listOfNotNull(
        stringResource(R.string.marketplace_discount, product.discount).takeIf { product.isDiscounted && product.discount > 0 },
        stringResource(R.string.marketplace_boost).takeIf { product.isBoostVisible && product.isBoosted },
        stringResource(R.string.marketplace_placement_hours, product.timePlacement).takeIf { product.timePlacement > 0 }
    )
    // Badges are joined with two spaces into one yellow line that is cut to a single line.
    if (badges.isNotEmpty()) {
        Text(
            text = badges.joinToString("  "),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, colorResource(R.color.yellow)),
            maxLines = 1
        )
    }
}

/**
 * Splits seconds into hours, minutes and seconds. For example, 3725 gives 1, 62 % 60 = 2 and 5, so
 * "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00".
 */
private fun formatTimer(seconds: Int): String =
    "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
