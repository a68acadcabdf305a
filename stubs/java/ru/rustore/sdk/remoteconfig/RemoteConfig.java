/*
 * Stand-in for the config type of RuStore's Remote Config SDK, which the registry does not serve:
 * RemoteConfigSource only names it, so it has no members.
 */
package ru.rustore.sdk.remoteconfig;

public final class RemoteConfig {
}
