/*
 * Holds the helpers both test classes use, plus tests for Main, SimpleAgent's cycle arithmetic and
 * the zone environments. start opens an applet through AppletFrame; key and click call listener
 * methods directly on the calling thread, not through the AWT queue; console captures System.out
 * around a block.
 */
package scatter3;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MainTest {

	/** Starts the applet through AppletFrame, as the README does, and returns it. */
	static Applet start(String name) throws Exception {
		AppletFrame.main(new String[] {name});
		Frame[] frames = Frame.getFrames();
		// getComponent(0) is the applet AppletFrame added. The loop searches from the last frame
		// down and has no lower bound, so the frame must exist.
		for (int i = frames.length - 1; ; i--)
			if (frames[i].getTitle().equals(name))
				return (Applet) frames[i].getComponent(0);
	}

	/**
	 * Only keyReleased is called, because the handlers act on key releases.
	 */
	static void key(Applet a, int code) {
		((java.awt.event.KeyListener) a).keyReleased(new KeyEvent(a, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	static void click(Applet a, int x, int y, int button) {
		((java.awt.event.MouseListener) a).mouseClicked(new MouseEvent(a, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button));
	}

	/** Runs r and returns what it printed. */
	static String console(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The stream autoflushes, and the finally restores System.out even when r throws.
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	/**
	 * Boxes the floats so they compare with toArray of Float lists.
	 */
	static Float[] f(float... v) {
		Float[] r = new Float[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = new Float(v[i]);
		return r;
	}

	@Test
	void neighboursWrapAroundTheCycle() {
		// With nothing below, prev wraps to the highest minus 1 (0.8-1); with nothing above, next
		// wraps to the lowest plus 1 (1.2) and nextIndex to its index, 2. normalize maps -0.2 to
		// 0.8 and 1.3 to 0.3.
		assertEquals(0.0f, SimpleAgent.prev(0.3f, f(0.0f, 0.5f)));
		assertEquals(0.8f - 1, SimpleAgent.prev(0.1f, f(0.2f, 0.8f)));
		assertEquals(0.5f, SimpleAgent.next(0.3f, f(0.8f, 0.5f, 0.2f)));
		assertEquals(1.2f, SimpleAgent.next(0.9f, f(0.2f, 0.8f)));
		assertEquals(1, SimpleAgent.nextIndex(0.3f, f(0.8f, 0.5f, 0.2f)));
		assertEquals(2, SimpleAgent.nextIndex(0.9f, f(0.8f, 0.5f, 0.2f)));
		assertEquals(0.8f, SimpleAgent.normalize(-0.2f), 1e-6);
		assertEquals(0.3f, SimpleAgent.normalize(1.3f), 1e-6);
	}

	@Test
	void startClicksAndKeys() throws Exception {
		Main main = (Main) start("scatter3.Main");
		Vector agents = ((ThreeZonesEnvironment) main.env).agents;
		assertTrue(main.isShowing());
		assertEquals(20, agents.size());

		// A clicked agent starts at offset 0; the asserts fix which zones each of these x and
		// button pairs gives.
		click(main, 10, 20, MouseEvent.BUTTON1);
		click(main, 260, 50, MouseEvent.BUTTON3);
		click(main, 510, 50, MouseEvent.BUTTON2);
		ZoneSimpleAgent a = (ZoneSimpleAgent) agents.get(20);
		assertEquals(20, a.id);
		assertEquals(0.0f, a.offset);
		assertArrayEquals(new boolean[] {true, true, false}, a.zones);
		assertArrayEquals(new boolean[] {true, true, true}, ((ZoneSimpleAgent) agents.get(21)).zones);
		assertArrayEquals(new boolean[] {true, false, true}, ((ZoneSimpleAgent) agents.get(22)).zones);

		float before = ((ZoneSimpleAgent) agents.get(21)).offset;
		String out = console(() -> key(main, KeyEvent.VK_S));
		assertTrue(out.contains("21 " + before + "\n") && out.endsWith("updated\n"), out);
		assertNotEquals(before, ((ZoneSimpleAgent) agents.get(21)).offset);

		out = console(() -> {
			key(main, KeyEvent.VK_SPACE);
			sleep(700);
			key(main, KeyEvent.VK_SPACE);
		});
		int rounds = out.split("updated").length - 1;
		assertTrue(rounds >= 2, out);
		sleep(100);
		assertEquals("", console(() -> sleep(500)));

		// rounds on the timer's thread and clicks on the UI thread take turns
		Throwable[] failed = new Throwable[1];
		// A Throwable on this thread would not fail the test by itself, so it is stored in failed
		// and asserted null after join.
		Thread timer = new Thread(() -> {
			try {
				for (int i = 0; i < 100; i++)
					main.triggerCalibration();
			} catch (Throwable t) {
				failed[0] = t;
			}
		});
		// An interrupt during join is ignored.
		console(() -> {
			timer.start();
			for (int i = 0; i < 100; i++)
				click(main, 100, 30, MouseEvent.BUTTON1);
			try {
				timer.join();
			} catch (InterruptedException e) {
			}
		});
		assertNull(failed[0]);

		key(main, KeyEvent.VK_BACK_SPACE);
		assertEquals(0, main.env.getAgentsCount());
		click(main, 100, 30, MouseEvent.BUTTON1);
		assertEquals(0, ((ZoneSimpleAgent) ((ThreeZonesEnvironment) main.env).agents.get(0)).id);
	}

	/**
	 * Wraps the checked exception so lambdas passed to console can call it.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void threeZonesDeliverToSharedZonesOnly() {
		// Offsets are id/10. Agent 0 shares zone 0 only with 2, and 1 shares zone 1 only with 2.
		// Agent 2 shares a zone with both, and agent 3 is in no zone, so it hears nothing, not
		// even itself.
		ThreeZonesEnvironment env = new ThreeZonesEnvironment(new Main());
		boolean[][] zones = {{true, false, false}, {false, true, false}, {true, true, false}, {false, false, false}};
		ZoneSimpleAgent[] a = new ZoneSimpleAgent[4];
		for (int i = 0; i < 4; i++)
			env.register(a[i] = new ZoneSimpleAgent(env, i, i / 10f, zones[i]));
		env.txScatterInit();
		assertArrayEquals(f(0f, 0.2f), a[0].offsets.toArray());
		assertArrayEquals(f(0.1f, 0.2f), a[1].offsets.toArray());
		assertArrayEquals(f(0f, 0.1f, 0.2f), a[2].offsets.toArray());
		assertEquals(0, a[3].offsets.size());
		// The environment refuses a CartesianSimpleAgent.
		assertThrows(RuntimeException.class,
				() -> env.register(new CartesianSimpleAgent(env, 4, new Point2D.Double())));
	}

	@Test
	void twoZonesRouteByParity() {
		TwoZonesEnvironment env = new TwoZonesEnvironment(new Main());
		ZoneSimpleAgent[] a = new ZoneSimpleAgent[7];
		for (int i = 0; i < 7; i++)
			env.register(a[i] = new ZoneSimpleAgent(env, i, i / 10f, new boolean[3]));
		// Agent 1 hears 0, 1, 3 and 5; agent 2 hears 0, 2, 4, 6 and 5; agent 5 hears all seven.
		// The round's output ends with "updated".
		String out = console(() -> {
			env.txScatterInit();
			env.notifyScatterEnd();
		});
		assertTrue(out.endsWith("updated\n"), out);
		assertArrayEquals(f(0f, 0.1f, 0.3f, 0.5f), a[1].offsets.toArray());
		assertArrayEquals(f(0f, 0.2f, 0.4f, 0.5f, 0.6f), a[2].offsets.toArray());
		assertEquals(7, a[5].offsets.size());
	}
}
