/*
 * Simulates a broadcast medium with a fixed delivery rule on agent ids. Agents whose ids are
 * multiples of 5 exchange offsets with everyone, and the rest reach only agents of the same
 * parity. A round clears every agent before any transmits, then lets each one move, and reports
 * the last offsets to Main.
 */
package scatter3;

import java.util.Iterator;
import java.util.Vector;

public class TwoZonesEnvironment implements ScatterEnvironment {

	Main main;
	private Vector agents = new Vector();

	float[] offsets = new float[0];

	public TwoZonesEnvironment(Main main) {
		this.main = main;
	}

	public void txOffset(int srcID, float offset) {
		System.out.println(srcID + " " + offset);
		offsets[srcID] = offset;
		// multiples of 5 hear and are heard by all, the others only agents of the same parity
		for (int i = 0; i < agents.size(); i++) {
			// Example: 3 reaches 7, since both are odd, but not 4; 4 reaches 10, because 10 is a
			// multiple of 5. Each sender also reaches itself.
			if ( (srcID % 5 == 0) || (i % 5 == 0) ||
					 ((srcID % 2 == 0) && (i % 2 == 0)) ||
					  ((srcID % 2 == 1) && (i % 2 == 1))) {
				ScatterAgent agent = (ScatterAgent) agents.get(i);
				agent.rxOffset(srcID, offset);
			}
		}
	}

	public void txScatterInit() {
		Iterator iter = agents.iterator();
		while (iter.hasNext()) {
			ScatterAgent agent = (ScatterAgent) iter.next();
			agent.rxScatterInit();
		}
		Iterator iter1 = agents.iterator();
		while (iter1.hasNext()) {
			ScatterAgent agent = (ScatterAgent) iter1.next();
			agent.txYourOffset();
		}

	}

	public void notifyScatterEnd() {
		Iterator iter = agents.iterator();
		while (iter.hasNext()) {
			ScatterAgent agent = (ScatterAgent) iter.next();
			agent.notifyScatterEnd();
		}
		main.receiveOffsets(offsets);
	}

	/**
	 * Any ScatterAgent is accepted, and offsets is reallocated and zeroed on each registration.
	 */
	public void register(ScatterAgent a) {
		System.out.println("agent registered");

		agents.add(a);
		offsets = new float[agents.size()];
	}

	public int getAgentsCount() {
		return agents.size();
	}
}
