/*
 * Adapts the network API's client base class. newCall hands the request and the settings kept by
 * the base class to a new call object, and toString reports those settings.
 */
package io.appmetrica.analytics.networklegacy.impl;

import io.appmetrica.analytics.networkapi.Call;
import io.appmetrica.analytics.networkapi.NetworkClient;
import io.appmetrica.analytics.networkapi.NetworkClientSettings;
import io.appmetrica.analytics.networkapi.Request;

import org.jetbrains.annotations.NotNull;

public final class LegacyNetworkClient extends NetworkClient {

    /**
     * The superclass keeps the settings; newCall and toString read them back through getSettings.
     */
    public LegacyNetworkClient(@NotNull NetworkClientSettings settings) {
        super(settings);
    }

    @NotNull
    @Override
    public final Call newCall(@NotNull Request request) {
        return new c(getSettings(), request, null, null, 12, null);
    }

    @NotNull
    @Override
    public final String toString() {
        return "LegacyNetworkClient(settings=" + getSettings() + ")";
    }
}
