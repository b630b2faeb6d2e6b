/*
 * Prints the class name of each package BasePackageList returns, one per line, showing what would
 * be registered.
 */
package com.valnemex.progressivemobile.generated;

import org.junit.Test;
import org.unimodules.core.interfaces.Package;

/**
 * The app's part: asks for the package list and prints what it would register.
 */
public class BasePackageListExample {
    @Test
    public void printsThePackageList() {
        for (Package unimodulePackage : new BasePackageList().getPackageList()) {
            System.out.println(unimodulePackage.getClass().getName());
        }
    }
}
