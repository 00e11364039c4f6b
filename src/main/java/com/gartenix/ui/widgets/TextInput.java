package com.gartenix.ui.widgets;

import javax.swing.JTextField;

/**
 * Text field of the entry forms.
 */
public class TextInput extends JTextField {

}
