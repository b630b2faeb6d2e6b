// Stand-in for the expo.modules.errorrecovery unimodule package, which is not served as a plain jar.
package expo.modules.errorrecovery;

import org.unimodules.core.interfaces.Package;

public class ErrorRecoveryPackage implements Package {
}
