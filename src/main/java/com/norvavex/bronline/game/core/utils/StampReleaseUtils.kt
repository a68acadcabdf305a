package com.norvavex.bronline.game.core.utils

import com.norvavex.bronline.game.core.BuildType

/**
 * The build type's name, shown on the release stamp.
 */
val buildVariantForStampRelease: String
    get() = BuildType.fromBuildConfig().name
