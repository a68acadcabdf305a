/*
 * Three operations returning Tasks: initialization with no result, a RemoteConfig, and a string.
 */
package ru.rustore.sdk.remoteconfig.internal;

import kotlin.Unit;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.remoteconfig.RemoteConfig;

public interface RemoteConfigSource {
    Task<Unit> initialize();

    Task<RemoteConfig> getRemoteConfig();

    Task<String> getConfigString();
}
