package scatter3;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Timer;

public class CartesianPanel extends Applet implements MouseListener, KeyListener {

	public static final int width = 500;

	CartesianEnvironment env;
	ConfigFrame configFrame;
	int sensingRange;
	/**
	 * A Swing timer runs the rounds on the event thread, so they never overlap a click, a key or
	 * a slider that changes the agents or the tree.
	 */
	Timer timer;

	public void init() {
		setSize(width + 20, width + 40);
		addMouseListener(this);
		addKeyListener(this);
		env = new CartesianEnvironment(this);
		configFrame = new ConfigFrame(this);
		sensingRange = configFrame.getSensingRange();
		env.setRadioRange(configFrame.getRadioRange());

		for (int i = 0; i < 20; i++) {
			env.register(new CartesianTreeAgent(env, i,
					new Point2D.Double(Math.random() * width + 10, Math.random() * width + 10)));
		}
		configFrame.setVisible(true);
	}

	public void setSensingRange(int sensingRange) {
		this.sensingRange = sensingRange;
		repaint();
	}

	public void setRadioRange(int radioRange) {
		env.setRadioRange(radioRange);
		repaint();
	}

	/**
	 * Each agent is drawn in the colour of its offset, with its sensing-range circle and a line to
	 * each downstream id (toward the root). Below the field, the offsets line as in Main.
	 */
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		setBackground(new Color((float) 0.3, (float) 0.3, (float) 0.3));
		g2d.setColor(Color.BLACK);
		g2d.setStroke(new BasicStroke(5f));
		g2d.drawLine(10, width + 25, 10 + width, width + 25);

		Vector agents = env.agents;
		for (Iterator iter = agents.iterator(); iter.hasNext();) {
			CartesianSimpleAgent agent = (CartesianSimpleAgent) iter.next();
			int x = (int) agent.pos.x;
			int y = (int) agent.pos.y;
			g2d.setColor(Color.getHSBColor(agent.offset, 1, 1));
			g2d.setStroke(new BasicStroke(5f));
			g2d.drawLine((int) (agent.offset * width) - 2 + 10, width + 25,
						 (int) (agent.offset * width) + 2 + 10, width + 25);
			g2d.setStroke(new BasicStroke(1f));
			g2d.fillOval(x - 3, y - 3, 6, 6);
			g2d.drawOval(x - sensingRange, y - sensingRange, 2 * sensingRange, 2 * sensingRange);
			if (agent instanceof CartesianTreeAgent) {
				Iterator down = ((CartesianTreeAgent) agent).downstreamIds.iterator();
				while (down.hasNext()) {
					CartesianSimpleAgent other = (CartesianSimpleAgent) agents.get(((Integer) down.next()).intValue());
					g2d.drawLine(x, y, (int) other.pos.x, (int) other.pos.y);
				}
			}
		}
	}

	public void receiveOffsets(float[] offsets) {
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
		env.register(new CartesianTreeAgent(env, env.getAgentsCount(), new Point2D.Double(e.getX(), e.getY())));
		repaint();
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

	public void triggerCalibration() {
		env.txScatterInit();
		env.notifyScatterEnd();
	}

	/**
	 * As in Main: Space toggles a round every 200 ms, S runs one round, Backspace drops all
	 * agents.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			if (timer != null) {
				timer.stop();
				timer = null;
			} else {
				timer = new Timer(200, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						triggerCalibration();
					}
				});
				timer.start();
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_S) {
			triggerCalibration();
		}
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			env.agents = new Vector();
			repaint();
		}
	}

}
