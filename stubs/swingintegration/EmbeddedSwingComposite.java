// Stand-in for the SWT/Swing embedding helper (not served by a registry): an SWT composite that
// shows a Swing component, inside a JRootPane, in an AWT frame made by SWT_AWT.
package swingintegration;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JRootPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

public abstract class EmbeddedSwingComposite extends Composite {

	public EmbeddedSwingComposite(Composite parent, int style) {
		super(parent, style | SWT.EMBEDDED);
	}

	protected abstract Component createSwingComponent();

	public void populate() {
		Frame frame = SWT_AWT.new_Frame(this);
		JRootPane rootPane = new JRootPane();
		rootPane.getContentPane().add(createSwingComponent());
		frame.add(rootPane);
	}
}
