// Stand-in for React Native's ReactPackage: react-android is served only as an AAR whose bridge
// needs native libraries that don't load on a JVM.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * React Native's ReactPackage also declares createViewManagers; this stub does not.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
