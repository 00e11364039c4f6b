/*
 * Builds a Swing panel for entering connection details: six text fields in a two-column
 * label/field grid, with an add button underneath. createContent must run before any other
 * instance method. It creates the fields through createFormPanel and then fills them through
 * resetFields, and until then every field reference is null. The add button passes this form to an
 * AddConnectionListener. The static accessors at the bottom give other classes in the package
 * access to the fields and to validation. Every visible text (labels, tooltip, dialog title and
 * message) is read from the labels array by index.
 */
package com.gartenix.webmonitor.forms;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.gartenix.types.IconAction;
import com.gartenix.ui.swing.ComponentFactory;
import com.gartenix.ui.widgets.TextInput;

import org.apache.commons.lang.StringUtils;

/**
 * Connection details entry form.
 */
public class ConnectionForm extends EventSource {

	private static final String empty = "";

	/**
	 * Put into extraField by resetFields, while initialText goes into hostField; every other field
	 * is blanked.
	 */
	private static final String defaultText = decode("");

	private static final String initialText = decode("");

	/**
	 * Icon type of the dialog that validateFields shows when required fields are empty.
	 */
	private static final int messageType = JOptionPane.ERROR_MESSAGE;

	private static final int optionKind = 1;

	private JTextField nameField;

	private JTextField hostField;

	private JTextField portField;

	private JTextField userField;

	private JTextField extraField;

	private JTextField addressField;

	/**
	 * The array order differs from the screen order: indices 4, 3, 6, 5, 7 and 8 label the six
	 * rows from top to bottom, 0 is the add button tooltip, 1 the error dialog title and 2 its
	 * message.
	 */
	private static final String[] labels = new String[] {
			decode(""), decode(""),
			decode(""),
			decode(""), decode(""), decode(""),
			decode(""), decode(""),
			decode(""), decode(""),
			decode("") };

	/**
	 * Restores an XOR-masked string constant.
	 */
	private static String decode(String s) {
		// Each character is XORed with a mask chosen by its position modulo 5, so position 7 uses
		// 7 % 5 = 2 and mask 72. Applying the same masks a second time gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 122;
				break;
			default:
				mask = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

    /**
     * Create content.
     * @return content component.
     */
	public JComponent createContent() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
        contentPanel.add(createFormPanel(), BorderLayout.CENTER);
        contentPanel.add(createAddButton(), BorderLayout.SOUTH);
		// This must come after createFormPanel, which creates the fields that resetFields writes
		// to.
		resetFields();
		return contentPanel;
	}

	private JPanel createFormPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setOpaque(false);

		nameField = new JTextField();
		hostField = new JTextField();
		portField = new JTextField();
		userField = new JTextField();
		extraField = new TextInput();
		addressField = new TextInput();

		// Each label and its field share row r, and the post-increment in addField moves on to the
		// next row. The six fields land on rows 0 to 5, and the last call does not increment so
		// that ++r below puts the filler on row 6.
		int r = 0;
		addLabel(panel, r, 0, labels[4]);
		addField(panel, r++, 1, nameField);
		addLabel(panel, r, 0, labels[3]);

		addField(panel, r++, 1, hostField);
		addLabel(panel, r, 0, labels[6]);

		addField(panel, r++, 1, portField);
		addLabel(panel, r, 0, labels[5]);

		addField(panel, r++, 1, userField);
		addLabel(panel, r, 0, labels[7]);

		addField(panel, r++, 1, extraField);
		addLabel(panel, r, 0, labels[8]);

		addField(panel, r, 1, addressField);
		// The filler spans both columns with weighty 1 and takes all spare height, which keeps the
		// field rows packed at the top.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = 2;

		gc.gridy = ++r;
		gc.insets = new Insets(0, 0, 5, 0);
		gc.anchor = GridBagConstraints.LINE_START;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		JPanel fillPanel = new JPanel();
		fillPanel.setOpaque(false);
		panel.add(fillPanel, gc);
		return panel;
	}

	private Component createAddButton() {

		final JButton addButton = ComponentFactory.createIconButton(IconAction.ADD
				.getImageIcon());
		addButton.addActionListener(new AddConnectionListener(this));
		addButton.setToolTipText(labels[0]);
		return ComponentFactory
				.createButtonPanel(new JComponent[] { addButton });
	}

	protected void resetFields() {
		nameField.setText(empty);
		hostField.setText(initialText);
		portField.setText(empty);
		userField.setText(empty);
		extraField.setText(defaultText);
		addressField.setText(empty);
	}

	/**
	 * Only name, host and address must be non-empty; port, user and the extra field may stay blank
	 * and are not checked further. On failure the error dialog opens with no parent component, and
	 * false is returned.
	 */
	private boolean validateFields() {
		boolean isOk = false;
		if ((((!StringUtils.isEmpty(nameField.getText()))
				&& (!StringUtils.isEmpty(hostField.getText())) && (!StringUtils
				.isEmpty(addressField.getText()))))) {
			isOk = true;
		} else {
			JOptionPane.showMessageDialog(null, labels[2], labels[1],
					messageType);
		}
		return isOk;
	}

	/**
	 * Labels get no weight, so their column keeps its preferred width, while addField's weightx of
	 * 1 gives all extra width to the field column.
	 */
	private void addLabel(JPanel panel, int r, int c, String name) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = c;
		gc.gridy = r;
		gc.insets = new Insets(0, 0, 5, 0);
		gc.anchor = GridBagConstraints.LINE_START;
		panel.add(ComponentFactory.createLabel(name), gc);
	}

	private void addField(JPanel panel, int r, int c, JComponent tf) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = c;
		gc.gridy = r;
		gc.insets = new Insets(0, 0, 5, 0);
		gc.anchor = GridBagConstraints.LINE_START;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(tf, gc);
	}

    /**
     * This shows the error dialog as a side effect when validation fails.
     */
    static boolean isFormValid(ConnectionForm component) {
        return component.validateFields();
    }

    static JTextField getNameField(ConnectionForm component)
    {
        return component.nameField;
    }

    static JTextField getHostField(ConnectionForm component) {
        return component.hostField;
    }

	static JTextField getPortField(ConnectionForm component) {
		return component.portField;
	}

	static JTextField getUserField(ConnectionForm component) {
		return component.userField;
	}

	static JTextField getExtraField(ConnectionForm component) {
		return component.extraField;
	}

	static JTextField getAddressField(ConnectionForm component) {
		return component.addressField;
	}
}
