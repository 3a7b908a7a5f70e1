/*
 * Drives CartesianPanel in a real AppletFrame window with the MainTest helpers, using sliders,
 * clicks and keys, then checks agent counts, tree levels, who hears whom and printed output.
 */
package scatter3;

import static org.junit.jupiter.api.Assertions.*;
import static scatter3.MainTest.*;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

class CartesianPanelTest {

	/**
	 * Returns the second child of the i-th ConfigFrame row; below, row 0 sets sensing range, 1
	 * radio range and 2 packet loss.
	 */
	static JSlider slider(CartesianPanel p, int i) {
		return (JSlider) ((Container) p.configFrame.getContentPane().getComponent(i)).getComponent(1);
	}

	static CartesianTreeAgent agent(CartesianPanel p, int id) {
		return (CartesianTreeAgent) p.env.agents.get(id);
	}

	static void levels(CartesianPanel p, int... levels) {
		for (int i = 0; i < levels.length; i++)
			assertEquals(levels[i], agent(p, i).level, "level of " + i);
	}

	@Test
	void startSlidersClicksAndKeys() throws Exception {
		CartesianPanel p = (CartesianPanel) start("scatter3.CartesianPanel");
		assertTrue(p.isShowing() && p.configFrame.isShowing());
		assertEquals(20, p.env.getAgentsCount());
		assertEquals(50, p.sensingRange);
		assertEquals(0, agent(p, 0).level);

		slider(p, 0).setValue(120);
		assertEquals(120, p.sensingRange);
		slider(p, 1).setValue(400);
		for (int i = 0; i < 20; i++)
			assertTrue(agent(p, i).level < Integer.MAX_VALUE);

		click(p, 300, 200, MouseEvent.BUTTON1);
		assertEquals(20, agent(p, 20).id);
		assertEquals(new Point2D.Double(300, 200), agent(p, 20).pos);

		float before = agent(p, 20).offset;
		// The output holds the "20 offset" line txOffset printed when agent 20 sent, and the round
		// then moves that offset.
		String out = console(() -> key(p, KeyEvent.VK_S));
		assertTrue(out.contains("20 " + before + "\n"), out);
		assertNotEquals(before, agent(p, 20).offset);

		out = console(() -> {
			key(p, KeyEvent.VK_SPACE);
			sleep(700);
			key(p, KeyEvent.VK_SPACE);
		});
		// More than two pieces means agent 20 sent in at least two 200 ms rounds.
		assertTrue(out.split("\n20 ").length > 2, out);
		sleep(100);
		assertEquals("", console(() -> sleep(500)));

		key(p, KeyEvent.VK_BACK_SPACE);
		assertEquals(0, p.env.getAgentsCount());
		click(p, 10, 10, MouseEvent.BUTTON1);
		assertEquals(0, agent(p, 0).id);
		assertEquals(0, agent(p, 0).level);
	}

	@Test
	void radioRangeRoutesAndBuildsTheTree() throws Exception {
		CartesianPanel p = (CartesianPanel) start("scatter3.CartesianPanel");
		key(p, KeyEvent.VK_BACK_SPACE);
		p.setRadioRange(50);
		// The clicks make id 0 at x=10 and id 1 at x=90; they are 80 apart, beyond range 50, so
		// agent 1 stays unreached.
		click(p, 10, 10, MouseEvent.BUTTON1);
		click(p, 90, 10, MouseEvent.BUTTON1);
		levels(p, 0, Integer.MAX_VALUE);
		// Agent 2 at x=50 is 40 from both, so it gets level 1, and agent 1 routes through it at
		// level 2.
		click(p, 50, 10, MouseEvent.BUTTON1);
		levels(p, 0, 2, 1);
		assertEquals(new Integer(2), agent(p, 1).downstreamIds.get(0));
		p.setRadioRange(100);
		levels(p, 0, 1, 1);
		p.setRadioRange(50);
		levels(p, 0, 2, 1);

		// srcIDs lists each sender heard, self included; 0 and 1 hear only themselves and 2.
		p.env.txScatterInit();
		assertArrayEquals(new Integer[] {0, 2}, agent(p, 0).srcIDs.toArray());
		assertArrayEquals(new Integer[] {1, 2}, agent(p, 1).srcIDs.toArray());
		assertArrayEquals(new Integer[] {0, 1, 2}, agent(p, 2).srcIDs.toArray());

		float root = agent(p, 0).offset;
		p.triggerCalibration();
		assertEquals(root, agent(p, 0).offset);

		// With loss 20, a round has 4 cross deliveries (0 and 1 to 2, and 2 to each), so 500
		// rounds give 2000 chances and about 1600 are heard.
		slider(p, 2).setValue(20);
		int heard = 0;
		for (int round = 0; round < 500; round++) {
			p.env.txScatterInit();
			for (int i = 0; i < 3; i++) {
				assertTrue(agent(p, i).srcIDs.contains(new Integer(i)));
				heard += agent(p, i).srcIDs.size() - 1;
			}
		}
		assertEquals(0.8, heard / 2000.0, 0.05);

		assertThrows(RuntimeException.class,
				() -> p.env.register(new ZoneSimpleAgent(p.env, 3, new boolean[3])));
	}
}
