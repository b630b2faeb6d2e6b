// Stand-in for the expo.modules.sharing unimodule package, which is not served as a plain jar.
package expo.modules.sharing;

import org.unimodules.core.interfaces.Package;

public class SharingPackage implements Package {
}
