/*
 * Empty final class that declares no fields or methods.
 */
package ru.rustore.sdk.remoteconfig.internal;

public final class DefaultProvider {}
