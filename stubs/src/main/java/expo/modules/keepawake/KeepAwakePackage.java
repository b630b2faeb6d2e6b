// Stand-in for the expo.modules.keepawake unimodule package, which is not served as a plain jar.
package expo.modules.keepawake;

import org.unimodules.core.interfaces.Package;

public class KeepAwakePackage implements Package {
}
