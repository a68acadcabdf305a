/*
 * Keeps one LazyItemScope composable that renders the top-servers header by passing three
 * localized labels, for place, server and level, into UpgradeObjectEventTopServersItem as if they
 * were a list entry, so the header shares that item's layout.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.upgradeobjectevent.model.UpgradeObjectEventTopListOfServersItem

object `ComposableSingletons$UpgradeObjectEventTopServersKt` {
    // Header row of the top servers list
    private var headerItem: @Composable LazyItemScope.() -> Unit = {
        UpgradeObjectEventTopServersItem(
            UpgradeObjectEventTopListOfServersItem(
                stringResource(R.string.common_place),
                stringResource(R.string.common_server),
                stringResource(R.string.common_level)
            )
        )
    }

    fun getHeaderItem(): @Composable LazyItemScope.() -> Unit {
        return headerItem
    }
}
