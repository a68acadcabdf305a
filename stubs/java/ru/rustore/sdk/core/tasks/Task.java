/*
 * Stand-in for the result type of RuStore's core SDK (ru.rustore.sdk:core), which the registry
 * does not serve: RemoteConfigSource only names it, so it has no members.
 */
package ru.rustore.sdk.core.tasks;

public abstract class Task<T> {
}
