package scatter3;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stands in for an applet viewer, which this JDK lacks: shows the applet class named by the first
 * argument (default scatter3.Main) in a Frame, and calls init and start as a viewer does.
 */
public class AppletFrame {

	public static void main(String[] args) throws Exception {
		String name = args.length > 0 ? args[0] : "scatter3.Main";
		Applet applet = (Applet) Class.forName(name).getDeclaredConstructor().newInstance();
		Frame frame = new Frame(name);
		frame.add(applet);
		applet.init();
		applet.setPreferredSize(applet.getSize());
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.start();
		applet.requestFocus();
	}

}
