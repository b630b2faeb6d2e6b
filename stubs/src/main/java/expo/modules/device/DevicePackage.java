// Stand-in for the expo.modules.device unimodule package, which is not served as a plain jar.
package expo.modules.device;

import org.unimodules.core.interfaces.Package;

public class DevicePackage implements Package {
}
