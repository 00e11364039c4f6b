/*
 * Reacts to the connection form's add button by building a new test from the name and host fields,
 * with one measurement fetching the address field. It fires that test to the form's listeners and
 * then clears the form.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires a test built from the form's fields, with one measurement of the address.
 */
final class AddConnectionListener implements ActionListener {

	final ConnectionForm form;

	AddConnectionListener(ConnectionForm connectionForm) {
		form = connectionForm;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An invalid form fires nothing and keeps its fields as they are.
		if (!ConnectionForm.isFormValid(form))
			return;
		CheckRequest test = new CheckRequest();
		test.getState().setName(ConnectionForm.getNameField(form).getText());
		test.getState().setServerName(ConnectionForm.getHostField(form).getText());
		Measurement measurement = new Measurement();
		// The single measurement takes the test's name.
		measurement.setName(test.getState().getName());
		measurement.setUrl(ConnectionForm.getAddressField(form).getText());
		test.getMeasurements().add(measurement);
		form.fireEvent(test);
		// Cleared after firing; the test keeps the strings it has already read from the fields.
		form.resetFields();
	}
}
