// Stand-in for the expo.modules.clipboard unimodule package, which is not served as a plain jar.
package expo.modules.clipboard;

import org.unimodules.core.interfaces.Package;

public class ClipboardPackage implements Package {
}
