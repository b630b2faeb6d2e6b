// Stand-in for React Native's Arguments (react-android's native maps need native libraries).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // React Native's Arguments gives a WritableNativeMap here; this gives a JavaOnlyMap.
        return new JavaOnlyMap();
    }
}
