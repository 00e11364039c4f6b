/*
 * Holds application-wide name and path constants; directoryPath joins the base directory from
 * Config and directoryName with the platform file separator when the class loads.
 */
package com.gartenix.webmonitor;

import com.gartenix.Config;

import org.apache.commons.lang.SystemUtils;

public class AppPaths {
	public static final String appName = "";
	public static final String homeName = "";
	public static final String directoryName = "";
	public static final String directoryPath = Config.baseDirectory + SystemUtils.FILE_SEPARATOR
			+ directoryName;
	public static final String configName = "";
	public static final String logName = "";
	public static final String dataName = "";
	public static boolean initialized;

}
