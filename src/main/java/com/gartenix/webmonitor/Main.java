/*
 * Creates the SWT display and a 1000 by 700 window, fills it with MainView and runs the SWT event
 * loop until the window is disposed. It then releases the display and ends the process.
 */
package com.gartenix.webmonitor;

import com.gartenix.webmonitor.view.MainView;

import javax.swing.event.EventListenerList;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the program: opens the main window and runs until it is closed.
 */
public class Main {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(1000, 700);
		new MainView(new EventListenerList()).attachTo(shell);
		shell.open();
		while (!shell.isDisposed()) {
			// readAndDispatch returns false when no event is waiting, and the thread then sleeps
			// until the next one arrives.
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
		// Ends the JVM even if other non-daemon threads are still running.
		System.exit(0);
	}
}
