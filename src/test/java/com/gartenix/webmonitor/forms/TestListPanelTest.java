/*
 * Tests TestListPanel, the editor for the list of site checks. It has a form and table for tests,
 * a second form and table for the selected test's measurements, and add and remove buttons for
 * each side. It also compares the list against a snapshot to detect unsaved changes. Each test
 * builds a fresh panel pointing at a tests file that does not exist, so the panel starts empty.
 * Buttons are found by their action icon in component-tree order, where the first belongs to the
 * test side and the second to the measurement side.
 */
package com.gartenix.webmonitor.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;
import com.gartenix.types.ColumnKind;
import com.gartenix.types.IconAction;
import com.gartenix.webmonitor.PageServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestListPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TestListPanel panel;

	private Component view;

	@Before
	public void buildPanel() {
		// The first two arguments are null, and the file "none" under the temporary folder is
		// never created, so no tests are loaded.
		panel = new TestListPanel(null, null, new EventListenerList(), new File(folder.getRoot(), "none").getPath());
		view = panel.buildView();
	}

	@Test
	public void startsEmptyWithoutTestsFileAndRunsNothingUnselected() {
		assertTrue(TestListPanel.getTests(panel).isEmpty());
		assertEquals(0, TestListPanel.getTestTable(panel).getRowCount());
		// Clicking start with no test selected must simply not throw.
		buttons(IconAction.START_MONITORING).get(0).doClick();
	}

	@Test
	public void addsATestFromTheLeftFormAndAMeasurementFromTheRight() throws Exception {
		List<JTextField> fields = find(view, JTextField.class);
		// The test form's fields begin at index 0.
		fill(fields, 0, "shop", "example.org", "http://127.0.0.1/home");
		buttons(IconAction.ADD).get(0).doClick();
		flush();

		assertEquals(1, TestListPanel.getTestTable(panel).getRowCount());
		CheckRequest test = TestListPanel.getTests(panel).get(0);
		assertEquals("shop", test.getState().getName());
		assertEquals("example.org", test.getState().getServerName());
		assertEquals("http://127.0.0.1/home", test.getMeasurements().get(0).getUrl());
		// Adding a test clears the form's name field.
		assertEquals("", fields.get(0).getText());

		// The measurement form adds to the selected test, so a test must be selected first; its
		// fields begin at index 6.
		TestListPanel.selectTest(panel, 0);
		fill(fields, 6, "cart", "example.org", "http://127.0.0.1/cart");
		buttons(IconAction.ADD).get(1).doClick();
		flush();

		assertEquals(2, test.getMeasurements().size());
		JTable details = TestListPanel.getDetailTable(panel);
		assertEquals(2, details.getRowCount());
		// Column 1 of the detail table is the URL.
		assertEquals("http://127.0.0.1/cart", details.getValueAt(1, 1));
	}

	@Test
	public void selectingShowsAndRemoveButtonsRemoveTheSelectedOnes() throws Exception {
		TestListPanel.getTests(panel).addAll(Arrays.asList(test("shop", "home", "cart"), test("blog", "index")));
		panel.onTestsChanged();
		flush();
		JTable details = TestListPanel.getDetailTable(panel);

		TestListPanel.selectTest(panel, 1);
		assertEquals(1, details.getRowCount());
		TestListPanel.selectTest(panel, 0);
		assertEquals(2, details.getRowCount());
		// With "shop" shown, selecting its first measurement ("home") and clicking the second
		// remove button drops it, which leaves "cart".
		details.setRowSelectionInterval(0, 0);
		buttons(IconAction.REMOVE).get(1).doClick();
		flush();

		List<Measurement> left = TestListPanel.getTests(panel).get(0).getMeasurements();
		assertEquals(1, left.size());
		assertEquals("cart", left.get(0).getName());
		assertEquals(1, details.getRowCount());

		// The first remove button drops the selected test, still "shop" at row 0, which leaves
		// "blog".
		buttons(IconAction.REMOVE).get(0).doClick();
		flush();

		assertEquals(1, TestListPanel.getTests(panel).size());
		assertEquals("blog", TestListPanel.getTests(panel).get(0).getState().getName());
		assertEquals(1, TestListPanel.getTestTable(panel).getRowCount());
	}

	@Test
	public void tableCellsEditWhatTheFetchReadsAndTheType() throws Exception {
		TestListPanel.getTests(panel).add(test("shop", "home"));
		panel.onTestsChanged();
		flush();
		TestListPanel.selectTest(panel, 0);
		JTable details = TestListPanel.getDetailTable(panel);

		// Detail columns 1 to 5 edit URL, pattern, expected status, timeout (given as an Integer)
		// and query; test-table column 2 takes the type as its display string.
		details.setValueAt("http://127.0.0.1/new", 0, 1);
		details.setValueAt("Welcome", 0, 2);
		details.setValueAt("200", 0, 3);
		details.setValueAt(Integer.valueOf(4), 0, 4);
		details.setValueAt("q=1", 0, 5);
		TestListPanel.getTestTable(panel).setValueAt(ColumnKind.SERVICE.toDisplayValue(), 0, 2);

		CheckRequest test = TestListPanel.getTests(panel).get(0);
		Measurement m = test.getMeasurements().get(0);
		assertEquals("http://127.0.0.1/new", m.getUrl());
		assertEquals("Welcome", m.getPattern());
		assertEquals("200", m.getExpectedStatus());
		assertEquals(4, m.getTimeout());
		assertEquals("q=1", m.getQuery());
		assertEquals(ColumnKind.SERVICE.toDisplayValue(), test.getState().getType());
		// Detail column 0, the name, is read-only.
		assertFalse(details.isCellEditable(0, 0));
	}

	@Test
	public void onlyAChangeToTheSnapshotCountsAsUnsaved() throws Exception {
		List<CheckRequest> tests = new ArrayList<CheckRequest>(Arrays.asList(test("shop", "home", "cart")));
		// setTests records the baseline that the private hasUnsavedChanges, reached by reflection,
		// compares against. Changing a pattern inside the same list objects still counts as
		// unsaved, so the snapshot does not share these objects.
		panel.setTests(tests);
		Method unsaved = TestListPanel.class.getDeclaredMethod("hasUnsavedChanges");
		unsaved.setAccessible(true);

		assertFalse((Boolean) unsaved.invoke(panel));
		tests.get(0).getMeasurements().get(1).setPattern("changed");
		assertTrue((Boolean) unsaved.invoke(panel));
		// Calling setTests again resets the baseline, and a later rename counts as unsaved once
		// more.
		panel.setTests(tests);
		tests.get(0).getState().setName("renamed");
		assertTrue((Boolean) unsaved.invoke(panel));
	}

	private static CheckRequest test(String name, String... pages) {
		CheckRequest test = PageServer.test(pages);
		test.getState().setName(name);
		return test;
	}

	/**
	 * Sets only the name, server and URL fields, at offsets 0, 1 and 5 from the form's first
	 * field, and leaves the others as they are.
	 */
	private static void fill(List<JTextField> fields, int first, String name, String host, String address) {
		fields.get(first).setText(name);
		fields.get(first + 1).setText(host);
		fields.get(first + 5).setText(address);
	}

	/**
	 * Buttons are matched by identity with the action's ImageIcon, so getImageIcon must return the
	 * same instance on each call.
	 */
	private List<JButton> buttons(IconAction icon) {
		List<JButton> buttons = new ArrayList<JButton>();
		for (JButton button : find(view, JButton.class))
			if (button.getIcon() == icon.getImageIcon())
				buttons.add(button);
		return buttons;
	}

	/**
	 * Collects every component of the type depth first, parent before children; this order fixes
	 * the button and field indexes the tests rely on.
	 */
	private static <T> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/**
	 * invokeAndWait with an empty task returns only after every event queued earlier on the Swing
	 * thread has run, so updates the panel posted there are visible afterwards.
	 */
	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}
}
