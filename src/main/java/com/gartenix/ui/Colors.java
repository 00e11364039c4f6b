package com.gartenix.ui;

import org.eclipse.swt.graphics.Color;

/**
 * Colours of the SWT views.
 */
public class Colors {

	public static final Color BACKGROUND = new Color(255, 255, 255);

}
