/*
 * Builds a text form, for example ids "a" gives "ShortSegments(ids=a)".
 */
package ru.rustore.sdk.remoteconfig.internal;

import kotlin.jvm.JvmInline;

@JvmInline
public final class ShortSegments {

    public static String format(String ids) {
        return "ShortSegments(ids=" + ids + ")";
    }
}
