/*
 * Gives React Native a fresh one-element list holding a GooglePayIssuer built on the supplied
 * context, so each createNativeModules call makes a new module that callers find at index zero.
 */
package com.valnemex.progressivemobile.googlepayissuer;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the GooglePayIssuer module with React Native.
 */
public class GooglePayIssuerPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new GooglePayIssuer(reactContext));
        return modules;
    }
}
