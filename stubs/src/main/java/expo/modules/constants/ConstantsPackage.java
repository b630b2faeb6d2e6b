// Stand-in for the expo.modules.constants unimodule package, which is not served as a plain jar.
package expo.modules.constants;

import org.unimodules.core.interfaces.Package;

public class ConstantsPackage implements Package {
}
