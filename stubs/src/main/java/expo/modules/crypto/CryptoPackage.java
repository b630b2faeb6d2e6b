// Stand-in for the expo.modules.crypto unimodule package, which is not served as a plain jar.
package expo.modules.crypto;

import org.unimodules.core.interfaces.Package;

public class CryptoPackage implements Package {
}
