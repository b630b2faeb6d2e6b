// Stand-in for the expo.modules.lineargradient unimodule package, which is not served as a plain jar.
package expo.modules.lineargradient;

import org.unimodules.core.interfaces.Package;

public class LinearGradientPackage implements Package {
}
