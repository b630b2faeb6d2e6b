// Stand-in for React Native's Promise (react-android's bridge needs native libraries). React
// Native hands one to each call; it settles the JavaScript promise.
package com.facebook.react.bridge;

/**
 * React Native's Promise declares many more resolve and reject overloads than these two.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, WritableMap userInfo);
}
