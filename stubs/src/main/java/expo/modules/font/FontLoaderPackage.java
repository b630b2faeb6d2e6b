// Stand-in for the expo.modules.font unimodule package, which is not served as a plain jar.
package expo.modules.font;

import org.unimodules.core.interfaces.Package;

public class FontLoaderPackage implements Package {
}
