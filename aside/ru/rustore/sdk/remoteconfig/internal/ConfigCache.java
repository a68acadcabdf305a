/*
 * Holds one volatile reference, so a replaced value is seen across threads.
 */
package ru.rustore.sdk.remoteconfig.internal;

public final class ConfigCache {
    public volatile s2 cache;
}
