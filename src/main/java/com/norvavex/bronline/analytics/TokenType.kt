/*
 * Picks RELEASE for release or stage builds and DEBUG otherwise, which decides the token a
 * TokenStore returns.
 */
package com.norvavex.bronline.analytics

import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType

enum class TokenType {
    DEBUG, RELEASE;
    companion object {
        fun fromBuildConfig(): TokenType {
            return if (isReleaseOrStageBuildType()) RELEASE else DEBUG
        }
    }
}
