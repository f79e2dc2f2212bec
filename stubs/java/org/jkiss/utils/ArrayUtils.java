// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.utils;

public class ArrayUtils {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
