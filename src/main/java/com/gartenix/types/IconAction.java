package com.gartenix.types;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Icons of the program's actions and backgrounds. Their art is not part of
 * the sources, so each is a blank placeholder of its size.
 */
public enum IconAction {
	ADD(16, 16), REMOVE(16, 16), START_MONITORING(16, 16), SAVE_TESTS(16, 16), SAVE_AS_XML_BUTTON(16, 16),
	USER_EXPERIENCE_HEADER(200, 30), WORKBENCH_BACKGROUND_LARGE(16, 16), WORKBENCH_BACKGROUND_HEADER_LARGE(16, 16);

	private final int width, height;

	private ImageIcon imageIcon;

	private Image image;

	private IconAction(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * @return the icon for Swing
	 */
	public synchronized ImageIcon getImageIcon() {
		if (imageIcon == null)
			imageIcon = new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
		return imageIcon;
	}

	/**
	 * @return the image for SWT, made on the current display
	 */
	public synchronized Image getImage() {
		if (image == null)
			image = new Image(Display.getCurrent(), width, height);
		return image;
	}
}
