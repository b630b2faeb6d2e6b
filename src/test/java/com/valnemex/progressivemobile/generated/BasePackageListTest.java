/*
 * Calls getPackageList twice on one BasePackageList to check the list's size, that its classes are
 * distinct, and that no instance is shared between calls.
 */
package com.valnemex.progressivemobile.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.unimodules.core.interfaces.Package;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BasePackageListTest {
    @Test
    public void listsOneNewInstanceOfEachOfTheFifteenPackages() {
        BasePackageList basePackageList = new BasePackageList();
        List<Package> first = basePackageList.getPackageList();
        List<Package> second = basePackageList.getPackageList();

        Set<Class<?>> classes = new HashSet<>();
        for (Package unimodulePackage : first) {
            classes.add(unimodulePackage.getClass());
        }
        assertEquals(15, first.size());
        // A class set as large as the list means no class appears twice.
        assertEquals(15, classes.size());
        // Compares by index, which assumes both calls return the packages in the same order.
        for (int i = 0; i < first.size(); i++) {
            assertNotSame(first.get(i), second.get(i));
        }
    }
}
