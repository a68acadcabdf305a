package com.norvavex.bronline.game.core.utils

import com.norvavex.bronline.game.core.DistributionType

/** [site] in the builds the site distributes, [store] in those a store (Google Play, RuStore) does. */
fun <T> buildTypeMerge(site: T, store: T): T = when (DistributionType.fromBuildConfig()) {
    DistributionType.Market, DistributionType.RuStore -> store
    else -> site
}
