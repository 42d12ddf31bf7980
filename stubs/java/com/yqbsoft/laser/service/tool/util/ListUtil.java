// Stand-in for the laser framework's list utility (not served by any registry).
package com.yqbsoft.laser.service.tool.util;

import java.util.Collection;

public class ListUtil {

	public static boolean isEmpty(Collection<?> collection) {
		return null == collection || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}
}
