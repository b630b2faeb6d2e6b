// Stand-in for the unimodules core's Package interface: the app only lists packages, so nothing
// on it is called.
package org.unimodules.core.interfaces;

/**
 * Empty, unlike the unimodules interface, which declares module factory methods.
 */
public interface Package {
}
