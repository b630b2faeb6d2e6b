// Stand-in for the expo.modules.splashscreen unimodule package, which is not served as a plain jar.
package expo.modules.splashscreen;

import org.unimodules.core.interfaces.Package;

public class SplashScreenPackage implements Package {
}
