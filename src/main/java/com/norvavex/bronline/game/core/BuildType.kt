/*
 * Lists build variants with integer codes that do not follow declaration order; fromBuildConfig
 * always returns Cbt2.
 */
package com.norvavex.bronline.game.core

enum class BuildType(val code: Int) {
    Debug(0),
    QA(1),
    MassTest(2),
    Cbt1(3),
    Cbt2(6),
    AllServers(4),
    Release(5),
    Stage(8);

    companion object {
        @JvmStatic
        fun fromBuildConfig(): BuildType {
            return Cbt2
        }
    }
}
