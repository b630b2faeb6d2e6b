// Stand-in for React Native's NativeModule (react-android's bridge needs native libraries).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
