package ru.rustore.sdk.remoteconfig.internal;

public final class OffsetMath {

    // Turns a 1-based value into a 0-based one; zero is not a valid input.
    public static int decrement(int v) {
        if (v == 0) {
            // Throwing null raises a NullPointerException, so a zero input fails at once.
            throw null;
        }
        return v - 1;
    }
}
