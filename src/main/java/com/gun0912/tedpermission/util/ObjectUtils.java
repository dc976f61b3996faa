/*
 * Offers one emptiness check that treats null, blank strings and several collection types as
 * empty.
 */
package com.gun0912.tedpermission.util;

import java.util.List;
import java.util.Map;

public class ObjectUtils {
    // Null, blank strings and empty maps, lists or arrays count as empty.
    public static boolean isEmpty(Object o) {
        // Any other type counts as non-empty, including an empty Set or a primitive array.
        return (o == null || ((o instanceof String) && ((String) o).trim().length() == 0)) ? true : o instanceof Map ? ((Map) o).isEmpty() : o instanceof List ? ((List) o).isEmpty() : o instanceof Object[] ? ((Object[]) o).length == 0 : false;
    }
}
