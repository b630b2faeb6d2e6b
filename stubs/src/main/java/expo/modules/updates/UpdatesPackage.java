// Stand-in for the expo.modules.updates unimodule package, which is not served as a plain jar.
package expo.modules.updates;

import org.unimodules.core.interfaces.Package;

public class UpdatesPackage implements Package {
}
