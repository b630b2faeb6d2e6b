/*
 * Supplies the fixed set of native Expo module packages, fifteen in all, as one list of unimodule
 * Package objects for whatever code registers them with the app.
 */
package com.valnemex.progressivemobile.generated;

import expo.modules.application.ApplicationPackage;
import expo.modules.clipboard.ClipboardPackage;
import expo.modules.constants.ConstantsPackage;
import expo.modules.crypto.CryptoPackage;
import expo.modules.device.DevicePackage;
import expo.modules.errorrecovery.ErrorRecoveryPackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.font.FontLoaderPackage;
import expo.modules.imageloader.ImageLoaderPackage;
import expo.modules.keepawake.KeepAwakePackage;
import expo.modules.lineargradient.LinearGradientPackage;
import expo.modules.securestore.SecureStorePackage;
import expo.modules.sharing.SharingPackage;
import expo.modules.splashscreen.SplashScreenPackage;
import expo.modules.updates.UpdatesPackage;

import org.unimodules.core.interfaces.Package;

import java.util.Arrays;
import java.util.List;

public class BasePackageList {
  /**
   * Each call builds new package instances, so callers do not share package objects between calls.
   */
  public List<Package> getPackageList() {
    // Arrays.asList gives a fixed-size list: set works, but add or remove throws
    // UnsupportedOperationException. The explicit Package type argument makes the list's element
    // type Package.
    return Arrays.<Package>asList(
        new ApplicationPackage(),
        new ClipboardPackage(),
        new ConstantsPackage(),
        new CryptoPackage(),
        new DevicePackage(),
        new ErrorRecoveryPackage(),
        new FileSystemPackage(),
        new FontLoaderPackage(),
        new ImageLoaderPackage(),
        new KeepAwakePackage(),
        new LinearGradientPackage(),
        new SecureStorePackage(),
        new SharingPackage(),
        new SplashScreenPackage(),
        new UpdatesPackage()
    );
  }
}
