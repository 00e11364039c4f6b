/*
 * Builds labels, headers, underlined title bars, section panels and icon button rows with one
 * shared style. createTitledPanel chains createLabel, createTitleBar and createSectionPanel. Most
 * pieces are non-opaque, so the background of the containing view shows through.
 */
package com.gartenix.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Makes the Swing components of the views in one look.
 */
public class ComponentFactory {

	public static JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setOpaque(false);
		return label;
	}

	public static Component createHeader(JLabel label) {
		// Bold and two points larger than the label's current font, for example 12 becomes 14; the
		// label passed in is changed in place.
		label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize2D() + 2));
		JPanel header = new JPanel(new BorderLayout());
		header.setOpaque(false);
		header.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		header.add(label, BorderLayout.CENTER);
		return header;
	}

	public static Component createTitleBar(JLabel label, boolean bold) {
		if (bold)
			label.setFont(label.getFont().deriveFont(Font.BOLD));
		JPanel titleBar = new JPanel(new BorderLayout());
		titleBar.setOpaque(false);
		// A one pixel line under the title in the label's own text colour.
		titleBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, label.getForeground()));
		titleBar.add(label, BorderLayout.CENTER);
		return titleBar;
	}

	public static JPanel createSectionPanel(Component titleBar, JComponent content) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(titleBar, BorderLayout.NORTH);
		panel.add(content, BorderLayout.CENTER);
		return panel;
	}

	public static JPanel createTitledPanel(String title, JComponent content, boolean bold) {
		// The title becomes a non-opaque label, optionally bold, set above the content.
		return createSectionPanel(createTitleBar(createLabel(title), bold), content);
	}

	public static JButton createIconButton(Icon icon) {
		JButton button = new JButton(icon);
		// Clicking the button leaves keyboard focus where it was, for example in a table.
		button.setFocusable(false);
		return button;
	}

	public static JPanel createButtonPanel(JComponent[] buttons) {
		// Left-aligned, with two pixel gaps between buttons and around them.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		panel.setOpaque(false);
		for (JComponent button : buttons)
			panel.add(button);
		return panel;
	}
}
