// Stand-in for the expo.modules.imageloader unimodule package, which is not served as a plain jar.
package expo.modules.imageloader;

import org.unimodules.core.interfaces.Package;

public class ImageLoaderPackage implements Package {
}
