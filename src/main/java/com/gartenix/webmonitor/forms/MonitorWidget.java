/*
 * Builds the main test view: a TestListPanel for the tests file in the given folder, embedded as
 * Swing inside an SWT composite, plus a File menu on the shell with an Open item. The shell comes
 * from the parent, so the menu bar replaces any menu bar that shell already has.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.webmonitor.AppPaths;

import java.awt.Component;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import swingintegration.EmbeddedSwingComposite;

/**
 * Shows the test list panel of the tests file in the program's folder, with a
 * menu to open another tests file.
 */
public class MonitorWidget {

	private final EventListenerList listeners;

	private final String directory;

	public MonitorWidget(EventListenerList listeners, String directory) {
		this.listeners = listeners;
		this.directory = directory;
	}

	public Control createControl(Composite parent) {
		Shell shell = parent.getShell();
		final TestListPanel panel = new TestListPanel(parent.getDisplay(), shell, listeners,
				new File(directory).getPath() + File.separator + AppPaths.dataName);
		EmbeddedSwingComposite composite = new EmbeddedSwingComposite(parent, SWT.NONE) {
			@Override
			protected Component createSwingComponent() {
				// Called lazily when the composite is populated, not when it is constructed.
				return panel.buildView();
			}
		};
		// Creates the embedded Swing content now, so the composite has content when it is
		// returned.
		composite.populate();

		Menu menuBar = new Menu(shell, SWT.BAR);
		MenuItem fileItem = new MenuItem(menuBar, SWT.CASCADE);
		fileItem.setText("&File");
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		fileItem.setMenu(fileMenu);
		MenuItem openItem = new MenuItem(fileMenu, SWT.PUSH);
		openItem.setText("&Open...");
		// The SWT selection arrives on the SWT thread; invokeLater moves openTests onto the Swing
		// event thread that owns the panel.
		openItem.addListener(SWT.Selection, e -> SwingUtilities.invokeLater(panel::openTests));
		shell.setMenuBar(menuBar);
		return composite;
	}
}
