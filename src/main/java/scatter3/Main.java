/*
 * Runs an applet that draws ThreeZonesEnvironment agents as ticks on three horizontal lines, one
 * per zone. Each tick's x position comes from the agent's offset and its colour from the zones it
 * belongs to. init seeds 20 agents with random zones and offsets. Mouse clicks add agents at the
 * pointer, and keys run calibration rounds, either once or repeatedly from a Timer. In each round
 * the environment collects and broadcasts offsets, lets every agent move, and hands the offsets
 * back through receiveOffsets, which repaints.
 */
package scatter3;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Main extends Applet implements MouseListener, KeyListener {

	public static final int width = 500;
	/**
	 * Runs on the Timer thread while the UI thread may register or clear agents. Rounds, clicks and
	 * keys are synchronized on the applet, so they take turns.
	 */
	static public class CalibrationTrigger extends TimerTask {
		Main main;
		public CalibrationTrigger(Main main) {
			this.main = main;
		}
		public void run() {
			try {
			// An uncaught exception here would end the Timer's thread and stop all later rounds,
			// so a round that throws this is dropped and the next tick runs as usual.
			main.triggerCalibration();
		} catch (ConcurrentModificationException e) {
		}
		}

	}

	float[] offsets;
	ScatterEnvironment env;
	Timer timer;

	public void paint(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;

		// The environment is cast to ThreeZonesEnvironment to reach its agent list, and init
		// always builds that type.
		Vector agents =  ((ThreeZonesEnvironment) env).agents;
		setBackground(new Color((float) 0.3, (float) 0.3, (float) 0.3));

		if (agents == null)
			return;

		for (int zone = 0; zone < 3; zone++) {
			g2d.setColor(Color.BLACK);
			g2d.setStroke(new BasicStroke(5f));
			// The zone lines sit at y = 10, 30 and 50 and run from x = 10 to 510.
			g2d.drawLine(10, 10 + 20 * zone, 510, 10 + 20 * zone);
			Iterator iter = agents.iterator();
			while (iter.hasNext()) {
				g2d.setStroke(new BasicStroke(5f));
				ZoneSimpleAgent agent = (ZoneSimpleAgent) iter.next();
				if (agent.zones[zone]) {
					g2d.setColor(createColor(agent.zones));
					// An offset of 0.5 maps to x = 0.5 * 500 + 10 = 260, so the tick spans x = 258
					// to 262.
					g2d.drawLine((int) (agent.offset * width) - 2 + 10 , 10 + 20 * zone,
								 (int) (agent.offset * width) + 2 + 10 , 10 + 20 * zone);
				}
				g2d.setColor(createColor(agent.zones));
				g2d.setStroke(new BasicStroke(2f));
				// Vertical links are drawn only on the first zone pass, so each agent gets them
				// once per paint.
				if (zone == 0) {// we are at the upper zone
					if (agent.zones[0] && agent.zones[1])
						g2d.drawLine((int) (agent.offset * width) + 10,                             10,
									 (int) (agent.offset * width) + 10, 10 + 20 * (zone + 1));
					if (agent.zones[1] && agent.zones[2])
						g2d.drawLine((int) (agent.offset * width) + 10, 10 + 20 * (zone + 1),
									 (int) (agent.offset * width) + 10, 10 + 20 * (zone + 2));
					// An agent in zones 0 and 2 also gets short stubs above the top line and below
					// the bottom line, covering y 0 to 10 and y 50 to 60.
					if (agent.zones[0] && agent.zones[2]) { // we need to complete the curve
						g2d.drawLine((int) (agent.offset * width) +10,                             10 - 10,
									 (int) (agent.offset * width) + 10,         10             );
						g2d.drawLine((int) (agent.offset * width) +10, 10 + 20 * (zone + 2),
									 (int) (agent.offset * width) + 10, 10 + 20 * (zone + 2) + 10);
					}
				}
			}
		}
	}

	/**
	 * Each zone turns one channel to full: zone 0 red, zone 1 green, zone 2 blue, while the others
	 * stay at 0.4. All three zones give white and none gives dark grey.
	 */
	private Color createColor(boolean[] zones) {


		float r = (float) 0.4;
		float g = (float) 0.4;
		float b = (float) 0.4;
		if (zones[0])
			r = 1;
		if (zones[1])
			g = 1;
		if (zones[2])
			b = 1;
		return new Color(r, g, b);
	}

	public void init() {
		// A width of 520 fits the 500-pixel lines plus a 10-pixel margin on either side, and a
		// height of 60 holds the three lines and the stubs.
		setSize(width+20, 60);
		addMouseListener(this);
		addKeyListener(this);
		env = new ThreeZonesEnvironment(this);


		for (int i = 0;i < 20; i++) {
			boolean[] zones = new boolean[] {randomBoolean(), randomBoolean(), randomBoolean()};

			env.register(new ZoneSimpleAgent(env, i, zones));
		}

	}

	private boolean randomBoolean() {
		if (Math.random() < 0.5) {
			return false;
		} else {
			return true;
		}
	}

	public void start() {
	}

	public void receiveOffsets(float[] offsets) {
		this.offsets = offsets;
		update(this.getGraphics());
		System.out.println("updated");
	}

	public synchronized void mouseClicked(MouseEvent e) {
		// x = 260 gives an offset of 0.5; the value is not wrapped into [0, 1) here.
		float offset = (float) (e.getX() - 10) / width;
		boolean[] zones = new boolean[3];
		// The bands overlap: y 16 to 25 selects zones 0 and 1, and y 36 to 45 selects zones 1 and
		// 2. The right button selects all three zones and the middle button selects zones 0 and 2,
		// whatever the position.
		if (e.getY() <= 25) {
			zones[0] = true;
		}
		if (e.getY() > 15 && e.getY() <= 45) {
			zones[1] = true;
		}
		if (e.getY() > 35) {
			zones[2] = true;
		}
		if (e.getButton() == MouseEvent.BUTTON3) {
			zones[0] = true;
			zones[1] = true;
			zones[2] = true;
		}
		if (e.getButton() == MouseEvent.BUTTON2) {
			zones[0] = true;
			zones[1] = false;
			zones[2] = true;
		}

		// The new id is the current agent count, which keeps ids equal to positions in the
		// environment's agent list, as txOffset expects.
		env.register(new ZoneSimpleAgent(env, env.getAgentsCount(), offset, zones));
		update(this.getGraphics());

	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}


	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * One round: every agent clears its heard offsets and rebroadcasts before any agent moves.
	 */
	public synchronized void triggerCalibration() {
		env.txScatterInit();
		env.notifyScatterEnd();

	}


	public synchronized void keyReleased(KeyEvent e) {
		// Space toggles a calibration round every 200 ms. S runs one round. Backspace drops all
		// agents, so new ids start again at 0.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			} else {
				timer = new Timer();
				timer.schedule(new CalibrationTrigger(this), 200, 200);
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_S) {
			triggerCalibration();
		}
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			((ThreeZonesEnvironment) env).agents = new Vector();
			update(this.getGraphics());
		}
	}



}
