/*
 * Simulates a broadcast medium in which an offset reaches every registered agent that shares at
 * least one zone with the sender, the sender included. A round clears every agent, lets each one
 * transmit, and then lets each one move. offsets keeps the last value each id sent and is handed
 * to Main after every round.
 */
package scatter3;

import java.util.Iterator;
import java.util.Vector;

public class ThreeZonesEnvironment implements ScatterEnvironment {

	Main main;
	protected Vector agents = new Vector();

	float[] offsets = new float[0];


	public ThreeZonesEnvironment(Main main) {
		this.main = main;
	}

	public void txOffset(int srcID, float offset) {
		System.out.println(srcID + " " + offset);
		// srcID indexes both offsets and agents, so ids must equal registration positions 0 to
		// n-1.
		offsets[srcID] = offset;
		ZoneSimpleAgent cur = (ZoneSimpleAgent ) agents.get(srcID);
		// send offset according to the zones
		for (Iterator iter = agents.iterator(); iter.hasNext();) {
			ZoneSimpleAgent agent = (ZoneSimpleAgent ) iter.next();
				if ( (agent.zones[0] && cur.zones[0])
					 || (agent.zones[1] && cur.zones[1]) ||
					 (agent.zones[2] && cur.zones[2]) )
				agent.rxOffset(srcID, offset);

		}
	}

	/**
	 * All agents clear before any of them transmits; interleaving the two steps would wipe offsets
	 * already received in the same round.
	 */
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

	public void register(ScatterAgent a) {
		if (!(a instanceof ZoneSimpleAgent))
			throw new RuntimeException("Can not register a " + a.getClass().toString() + " to this environment");
		System.out.println("agent registered");

		agents.add(a);
		// The array is reallocated at the new size, so every recorded offset resets to 0 until the
		// next round.
		offsets = new float[agents.size()];
	}

	public int getAgentsCount() {
		return agents.size();
	}
}
