/*
 * Lists distribution channels with integer codes; fromBuildConfig always returns ClosedBetaTest2,
 * whatever the build.
 */
package com.norvavex.bronline.game.core

enum class DistributionType(val code: Int) {
    Site(0),
    Market(1),
    RuStore(2),
    ClosedBetaTest1(3),
    ClosedBetaTest2(4);

    companion object {
        @JvmStatic
        fun fromBuildConfig(): DistributionType {
            return ClosedBetaTest2
        }
    }
}
