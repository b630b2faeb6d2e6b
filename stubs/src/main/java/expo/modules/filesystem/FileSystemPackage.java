// Stand-in for the expo.modules.filesystem unimodule package, which is not served as a plain jar.
package expo.modules.filesystem;

import org.unimodules.core.interfaces.Package;

public class FileSystemPackage implements Package {
}
