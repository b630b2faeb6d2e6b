// Stand-in for the expo.modules.application unimodule package, which is not served as a plain jar.
package expo.modules.application;

import org.unimodules.core.interfaces.Package;

public class ApplicationPackage implements Package {
}
