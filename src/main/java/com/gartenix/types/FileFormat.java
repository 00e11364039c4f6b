/*
 * Lists the formats tests can be saved in, each giving a file chooser filter and a file suffix.
 */
package com.gartenix.types;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Formats the tests are saved in.
 */
public enum FileFormat {
	XML("xml");

	private final String extension;

	private FileFormat(String extension) {
		this.extension = extension;
	}

	public FileFilter fileFilter() {
		// The filter's description is the constant's name, for example "XML", and it accepts files
		// ending in xml.
		return new FileNameExtensionFilter(name(), extension);
	}

	public String getFileExtension() {
		// Adds the dot, so XML gives ".xml".
		return "." + extension;
	}
}
