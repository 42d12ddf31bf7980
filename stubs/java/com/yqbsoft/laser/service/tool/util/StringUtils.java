// Stand-in for the laser framework's string utility (not served by any registry): blank is null or only white space, for any value.
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

	public static boolean isBlank(Object value) {
		return null == value || value.toString().trim().isEmpty();
	}
}
