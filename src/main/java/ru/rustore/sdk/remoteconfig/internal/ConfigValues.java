/*
 * Wraps a string-keyed map, exposing it as values through an unchecked cast.
 */
package ru.rustore.sdk.remoteconfig.internal;

import java.util.Map;

public final class ConfigValues {
    public final Map<String, Object> values;

    public ConfigValues(Map<String, ?> map) {
        this.values = (Map<String, Object>) map;
    }
}
