package com.gartenix;

import org.apache.commons.lang.SystemUtils;

/**
 * Program wide settings.
 */
public class Config {

	/**
	 * Folder the program keeps its files in: the user's home unless the
	 * system property gartenix.home names another.
	 */
	public static final String baseDirectory = System.getProperty("gartenix.home", SystemUtils.USER_HOME);

}
