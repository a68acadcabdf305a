/*
 * Holds one mutable, unsynchronized string field that is null until assigned.
 */
package ru.rustore.sdk.remoteconfig.internal;

public final class TextHolder {
    public String value;
}
