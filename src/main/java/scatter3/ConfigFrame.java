/*
 * Builds a small Swing window with three labelled sliders stacked vertically. Moving the
 * sensing-range or radio-range slider pushes the new value straight into the CartesianPanel given
 * to the constructor. The packet-loss slider has no listener and is read only through
 * getPacketLoss. Each component is built once by its lazy getter, and later calls reuse it.
 */
package scatter3;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigFrame extends JFrame {
  private CartesianPanel cp;

  private JPanel jContentPane = null;

  private JPanel jPanel = null;

  private JPanel jPanel1 = null;

  private JPanel jPanel2 = null;

  private JLabel jLabel = null;

  private JLabel jLabel1 = null;

  private JLabel jLabel2 = null;

  private JSlider jSlider = null;

  private JSlider jSlider1 = null;

  private JSlider jSlider2 = null;

  /**
   * Creates the frame for the given panel
   */
  public ConfigFrame(CartesianPanel cp) {
	super();
	// initialize runs before cp is set. This works because no slider fires a change event during
	// construction: each listener is attached only after its slider's range has been set.
	initialize();
	this.cp = cp;
  }

  /**
   * Returns the slider's current value, between 10 and 400.
   */
  public int getSensingRange() {
	return jSlider.getValue();

  }

  public int getRadioRange() {
	return jSlider1.getValue();
  }

  public int getPacketLoss() {
	return jSlider2.getValue();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
	this.setSize(617, 257);
	this.setContentPane(getJContentPane());
	this.setTitle("JFrame");
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
	if (jContentPane == null) {
	  jContentPane = new JPanel();
	  // BoxLayout needs the container it lays out. jContentPane is already assigned at this point,
	  // so the inner getJContentPane call returns the same panel instead of building a new one.
	  jContentPane.setLayout(new BoxLayout(getJContentPane(), BoxLayout.Y_AXIS));
	  jContentPane.add(getJPanel(), null);
	  jContentPane.add(getJPanel1(), null);
	  jContentPane.add(getJPanel2(), null);
	}
	return jContentPane;
  }

  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
	if (jPanel == null) {
	  jLabel = new JLabel();
	  jLabel.setText("Sensing range");
	  jPanel = new JPanel();
	  jPanel.add(jLabel, null);
	  jPanel.add(getJSlider(), null);
	}
	return jPanel;
  }

  /**
   * This method initializes jPanel1
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel1() {
	if (jPanel1 == null) {
	  jLabel1 = new JLabel();
	  jLabel1.setText("Radio range");
	  jPanel1 = new JPanel();
	  jPanel1.add(jLabel1, null);
	  jPanel1.add(getJSlider1(), null);
	}
	return jPanel1;
  }

  /**
   * This method initializes jPanel2
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel2() {
	if (jPanel2 == null) {
	  jLabel2 = new JLabel();
	  jLabel2.setText("Packet loss");
	  jPanel2 = new JPanel();
	  jPanel2.add(jLabel2, null);
	  jPanel2.add(getJSlider2(), null);
	}
	return jPanel2;
  }

  /**
   * This method initializes jSlider
   *
   * @return javax.swing.JSlider
   */
  private JSlider getJSlider() {
	if (jSlider == null) {
	  jSlider = new JSlider();
	  // The range is 10 to 400, and the JSlider default value of 50 already lies inside it.
	  jSlider.setMinimum(10);
	  jSlider.setMaximum(400);
	  jSlider.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
		  // The listener reads cp only when the event fires, so it uses the panel passed to the
		  // constructor.
		  cp.setSensingRange(jSlider.getValue());
		}
	  });
	}
	return jSlider;
  }

  /**
   * This method initializes jSlider1
   *
   * @return javax.swing.JSlider
   */
  private JSlider getJSlider1() {
	if (jSlider1 == null) {
	  jSlider1 = new JSlider();
	  jSlider1.setMinimum(10);
	  jSlider1.setMajorTickSpacing(0);
	  jSlider1.setPaintLabels(true);
	  jSlider1.setMaximum(400);
	  jSlider1.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
		  cp.setRadioRange(jSlider1.getValue());
		}
	  });
	}
	return jSlider1;
  }

  /**
   * This method initializes jSlider2
   *
   * @return javax.swing.JSlider
   */
  private JSlider getJSlider2() {
	if (jSlider2 == null) {
	  jSlider2 = new JSlider();
	  jSlider2.setMinimum(0);
	  // Packet loss starts at 0 on a 0 to 20 range. Changes are not forwarded anywhere, so callers
	  // must poll getPacketLoss.
	  jSlider2.setValue(0);
	  jSlider2.setMaximum(20);
	}
	return jSlider2;
  }

}
