// Stand-in for React Native's ReadableMap (react-android's native maps need native libraries).
package com.facebook.react.bridge;

public interface ReadableMap {
    /** Null for a missing key. */
    String getString(String name);

    boolean getBoolean(String name);

    int getInt(String name);
}
