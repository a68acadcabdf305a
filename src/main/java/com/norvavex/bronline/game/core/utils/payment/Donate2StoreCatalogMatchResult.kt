/*
 * Holds matched store catalog packages and the codes of excluded packages.
 */
package com.norvavex.bronline.game.core.utils.payment

data class Donate2StoreCatalogMatchResult(
    val packages: List<Donate2StoreCatalogPackage>,
    val excludedPackageCodes: List<String>,
)
