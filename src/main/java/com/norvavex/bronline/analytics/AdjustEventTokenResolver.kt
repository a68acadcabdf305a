/*
 * Picks the Adjust event token string for an analytics event name, based on the build's app type
 * and token type. Five maps, one per AppType, are each built by TokenStore.zip from an exhaustive
 * when over AdjustEventType. Adding an event therefore fails to compile until every table handles
 * it. resolve turns the name into an AdjustEventType, reads AppType and TokenType from the build,
 * picks the matching map and asks that event's TokenStore for the token of the current TokenType.
 * The site, RuStore and both CB maps reuse Google Play's TokenStore objects for the three rate-app
 * events, so the Google Play map has to exist first.
 */
package com.norvavex.bronline.analytics

/**
 * Maps our [AdjustEventType] event to the Adjust event token for the currently
 * built product flavor.
 *
 * An unknown event name or an unrecognised app type yields `null`.
 */
object AdjustEventTokenResolver {

    /** Tokens for the Google Play distribution channel. */
    private val gplay: Map<AdjustEventType, TokenStore> = TokenStore.zip { eventType ->
        when (eventType) {
            // Each two-string TokenStore is later read with get(tokenType), which picks a token by
            // the build's TokenType. This map is declared first because the later maps index into
            // it with !! from inside their zip lambdas. Object properties initialize top to
            // bottom, so moving it below them would leave it unset when those lambdas run during
            // construction, if zip calls them while building. The !! also throws if this map ever
            // lacks a rate-app entry.
            AdjustEventType.BR_INSTALL -> TokenStore("zex1mr", "49zxv5")
            AdjustEventType.DONATE_STORE -> TokenStore("zh0oqb", "kcitnt")
            AdjustEventType.CUS_METRICS -> TokenStore("wwv270", "4hpm54")
            AdjustEventType.CLIENT_LAUNCH -> TokenStore("oyffcq", "xoqvas")
            AdjustEventType.EULA_AGREEMENT -> TokenStore("sflzr9", "oi22su")
            AdjustEventType.CLIENT_DOWNLOAD_START -> TokenStore("4gs2bw", "4cldby")
            AdjustEventType.CLIENT_DOWNLOAD_END -> TokenStore("flcwp2", "nz815m")
            AdjustEventType.CLIENT_OPEN_LOGIN -> TokenStore("1pllqt", "fv9a8x")
            AdjustEventType.CLIENT_OPEN_REGISTRATION -> TokenStore("frf7jl", "867ho9")
            AdjustEventType.CLIENT_REGISTRATION_REQUESTED -> TokenStore("9rjrhm", "ds8l1x")
            AdjustEventType.CLIENT_OPEN_SERVER_SELECT -> TokenStore("e9p8wr", "acupa0")
            AdjustEventType.CLIENT_AUTH_FLOW_CHANGED -> TokenStore("1w4zwu", "i6bs7y")
            AdjustEventType.CLIENT_RATE_APP_LIKE -> TokenStore("p64171", "2oe8so")
            AdjustEventType.CLIENT_RATE_APP_STARS -> TokenStore("shuept", "erip17")
            AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW -> TokenStore("rgv553", "eba28n")
            AdjustEventType.CLIENT_INIT -> TokenStore("u0z742", "hjwdds")
        }
    }

    /** Tokens for the site distribution channel. */
    private val site: Map<AdjustEventType, TokenStore> = TokenStore.zip { eventType ->
        when (eventType) {
            // Site builds get their own pair of strings for every event except the three rate-app
            // events below.
            AdjustEventType.BR_INSTALL -> TokenStore("tvnljw", "izob6n")
            AdjustEventType.DONATE_STORE -> TokenStore("zebt7q", "pc2nmm")
            AdjustEventType.CUS_METRICS -> TokenStore("76wvl4", "gzzc7q")
            AdjustEventType.CLIENT_LAUNCH -> TokenStore("xjenbb", "72t5fa")
            AdjustEventType.EULA_AGREEMENT -> TokenStore("r9l2ij", "9wogaw")
            AdjustEventType.CLIENT_DOWNLOAD_START -> TokenStore("f3zz0s", "bdhrpe")
            AdjustEventType.CLIENT_DOWNLOAD_END -> TokenStore("d30csk", "qgpegv")
            AdjustEventType.CLIENT_OPEN_LOGIN -> TokenStore("acrh56", "hlh3r7")
            AdjustEventType.CLIENT_OPEN_REGISTRATION -> TokenStore("i2mnfh", "tfccaq")
            AdjustEventType.CLIENT_REGISTRATION_REQUESTED -> TokenStore("xo65oz", "dx71i5")
            AdjustEventType.CLIENT_OPEN_SERVER_SELECT -> TokenStore("8ohcz6", "kerzb3")
            AdjustEventType.CLIENT_AUTH_FLOW_CHANGED -> TokenStore("8xy56u", "15i4vs")
            // Returns the very same TokenStore instance as the Google Play map, so site and Google
            // Play builds report rate-app events under identical tokens. Editing the Google Play
            // rate-app entries changes them here too.
            AdjustEventType.CLIENT_RATE_APP_LIKE -> gplay[AdjustEventType.CLIENT_RATE_APP_LIKE]!!
            AdjustEventType.CLIENT_RATE_APP_STARS -> gplay[AdjustEventType.CLIENT_RATE_APP_STARS]!!
            AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW -> gplay[AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW]!!
            AdjustEventType.CLIENT_INIT -> TokenStore("fwgqt6", "1yiin0")
        }
    }

    /** Tokens for the RuStore distribution channel. */
    private val rustore: Map<AdjustEventType, TokenStore> = TokenStore.zip { eventType ->
        when (eventType) {
            AdjustEventType.BR_INSTALL -> TokenStore("c1n4pb", "mhb0zu")
            AdjustEventType.DONATE_STORE -> TokenStore("3d02my", "gv7zvq")
            AdjustEventType.CUS_METRICS -> TokenStore("n5qalk", "1recvu")
            AdjustEventType.CLIENT_LAUNCH -> TokenStore("fi5fo3", "cv26b6")
            AdjustEventType.EULA_AGREEMENT -> TokenStore("hiihbg", "fuiisb")
            AdjustEventType.CLIENT_DOWNLOAD_START -> TokenStore("3u35n5", "9c8t71")
            AdjustEventType.CLIENT_DOWNLOAD_END -> TokenStore("qauumq", "if9yxq")
            AdjustEventType.CLIENT_OPEN_LOGIN -> TokenStore("rjehmi", "f9hsxx")
            AdjustEventType.CLIENT_OPEN_REGISTRATION -> TokenStore("fxw88a", "cyp7sl")
            AdjustEventType.CLIENT_REGISTRATION_REQUESTED -> TokenStore("x9ivud", "e1310h")
            AdjustEventType.CLIENT_OPEN_SERVER_SELECT -> TokenStore("9xrpwc", "t88n5d")
            AdjustEventType.CLIENT_AUTH_FLOW_CHANGED -> TokenStore("c5yxlf", "jxd11l")
            // RuStore mirrors Google Play's RateApp tokens.
            AdjustEventType.CLIENT_RATE_APP_LIKE -> gplay[AdjustEventType.CLIENT_RATE_APP_LIKE]!!
            AdjustEventType.CLIENT_RATE_APP_STARS -> gplay[AdjustEventType.CLIENT_RATE_APP_STARS]!!
            AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW -> gplay[AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW]!!
            AdjustEventType.CLIENT_INIT -> TokenStore("i4mxpp", "nntcew")
        }
    }

    /** Tokens for [AppType.CB1] builds. */
    private val cbtTokens: Map<AdjustEventType, TokenStore> = TokenStore.zip { eventType ->
        when (eventType) {
            // CB1 builds use TokenStore.universal, built from one string instead of the two-string
            // pair the store maps use. Only the rate-app events still carry Google Play's pairs.
            AdjustEventType.BR_INSTALL -> TokenStore.universal("t02glt")
            AdjustEventType.DONATE_STORE -> TokenStore.universal("h505g9")
            AdjustEventType.CUS_METRICS -> TokenStore.universal("lue7ue")
            AdjustEventType.CLIENT_LAUNCH -> TokenStore.universal("zig4wc")
            AdjustEventType.EULA_AGREEMENT -> TokenStore.universal("fdwokj")
            AdjustEventType.CLIENT_DOWNLOAD_START -> TokenStore.universal("h3kq2d")
            AdjustEventType.CLIENT_DOWNLOAD_END -> TokenStore.universal("saso0d")
            AdjustEventType.CLIENT_OPEN_LOGIN -> TokenStore.universal("ehtj74")
            AdjustEventType.CLIENT_OPEN_REGISTRATION -> TokenStore.universal("u5lvid")
            AdjustEventType.CLIENT_REGISTRATION_REQUESTED -> TokenStore.universal("tfj20x")
            AdjustEventType.CLIENT_OPEN_SERVER_SELECT -> TokenStore.universal("k55n3e")
            AdjustEventType.CLIENT_AUTH_FLOW_CHANGED -> TokenStore.universal("994p2c")
            // RateApp falls back to Google Play tokens.
            AdjustEventType.CLIENT_RATE_APP_LIKE -> gplay[AdjustEventType.CLIENT_RATE_APP_LIKE]!!
            AdjustEventType.CLIENT_RATE_APP_STARS -> gplay[AdjustEventType.CLIENT_RATE_APP_STARS]!!
            AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW -> gplay[AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW]!!
            AdjustEventType.CLIENT_INIT -> TokenStore.universal("82j690")
        }
    }

    /** Tokens for [AppType.CB2] builds. */
    private val cbt2Tokens: Map<AdjustEventType, TokenStore> = TokenStore.zip { eventType ->
        when (eventType) {
            // Same layout as the CB1 table, with separate strings for CB2 builds.
            AdjustEventType.BR_INSTALL -> TokenStore.universal("w6lcwa")
            AdjustEventType.DONATE_STORE -> TokenStore.universal("2l8axj")
            AdjustEventType.CUS_METRICS -> TokenStore.universal("4yvoir")
            AdjustEventType.CLIENT_LAUNCH -> TokenStore.universal("vhgwx6")
            AdjustEventType.EULA_AGREEMENT -> TokenStore.universal("k9u3lv")
            AdjustEventType.CLIENT_DOWNLOAD_START -> TokenStore.universal("8u20t6")
            AdjustEventType.CLIENT_DOWNLOAD_END -> TokenStore.universal("hjr2af")
            AdjustEventType.CLIENT_OPEN_LOGIN -> TokenStore.universal("263q78")
            AdjustEventType.CLIENT_OPEN_REGISTRATION -> TokenStore.universal("8wermh")
            AdjustEventType.CLIENT_REGISTRATION_REQUESTED -> TokenStore.universal("dv2ifk")
            AdjustEventType.CLIENT_OPEN_SERVER_SELECT -> TokenStore.universal("7nk5uc")
            AdjustEventType.CLIENT_AUTH_FLOW_CHANGED -> TokenStore.universal("duvj45")
            // RateApp falls back to Google Play tokens.
            AdjustEventType.CLIENT_RATE_APP_LIKE -> gplay[AdjustEventType.CLIENT_RATE_APP_LIKE]!!
            AdjustEventType.CLIENT_RATE_APP_STARS -> gplay[AdjustEventType.CLIENT_RATE_APP_STARS]!!
            AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW -> gplay[AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW]!!
            AdjustEventType.CLIENT_INIT -> TokenStore.universal("zbpzrq")
        }
    }

    /**
     * Returns the Adjust token to use for [eventName], or `null` if the event is
     * unknown or the current app type is unrecognised.
     */
    fun resolve(eventName: String): String? {
        // Lookup is an exact, case-sensitive match on AdjustEventType.value. For example,
        // "ClientInit" gives CLIENT_INIT, while "clientinit" or "CLIENT_INIT" returns null here
        // before the build config is read.
        val eventType = AdjustEventType.fromValue(eventName) ?: return null
        // Read on every call; the app type is not cached in this object.
        val appType = AppType.fromBuildConfig() ?: return null
        // Not null-checked here; it is passed straight to TokenStore.get to choose among that
        // store's strings.
        val tokenType = TokenType.fromBuildConfig()

        // The when has no else branch, so a new AppType entry breaks compilation until a table is
        // chosen for it. For example, a RUSTORE build resolving "app_rating_stars" picks rustore,
        // whose entry is Google Play's CLIENT_RATE_APP_STARS store.
        val tokens = when (appType) {
            AppType.SITE -> site
            AppType.GOOGLE_PLAY -> gplay
            AppType.RUSTORE -> rustore
            AppType.CB1 -> cbtTokens
            AppType.CB2 -> cbt2Tokens
        }

        // getValue throws NoSuchElementException rather than returning null if the chosen map has
        // no entry for the event, so every table must hold all AdjustEventType entries. get then
        // returns the token for the build's TokenType.
        return tokens.getValue(eventType).get(tokenType)
    }
}
