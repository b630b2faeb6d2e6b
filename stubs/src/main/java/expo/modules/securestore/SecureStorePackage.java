// Stand-in for the expo.modules.securestore unimodule package, which is not served as a plain jar.
package expo.modules.securestore;

import org.unimodules.core.interfaces.Package;

public class SecureStorePackage implements Package {
}
