package scatter3;

import java.util.Iterator;
import java.util.Vector;

public class CartesianEnvironment implements ScatterEnvironment {

	CartesianPanel panel;
	protected Vector agents = new Vector();

	float[] offsets = new float[0];

	int radioRange;

	public CartesianEnvironment(CartesianPanel panel) {
		this.panel = panel;
	}

	private boolean inRange(CartesianSimpleAgent a, CartesianSimpleAgent b) {
		return a.pos.distance(b.pos) <= radioRange;
	}

	/**
	 * srcID must equal the agent's index in agents. Delivery goes to every agent within radio
	 * range, the sender included. A copy to another agent is lost with the packet loss percentage
	 * of the panel's ConfigFrame; the sender's own copy is never lost.
	 */
	public void txOffset(int srcID, float offset) {
		System.out.println(srcID + " " + offset);
		offsets[srcID] = offset;
		CartesianSimpleAgent cur = (CartesianSimpleAgent) agents.get(srcID);
		int packetLoss = panel.configFrame.getPacketLoss();
		for (Iterator iter = agents.iterator(); iter.hasNext();) {
			CartesianSimpleAgent agent = (CartesianSimpleAgent) iter.next();
			if (inRange(agent, cur) && (agent == cur || Math.random() * 100 >= packetLoss))
				agent.rxOffset(srcID, offset);
		}
	}

	/**
	 * Tree messages reach every tree agent within radio range, the sender included, and are never
	 * lost.
	 */
	public void txBuildTree(int srcId, int level) {
		CartesianSimpleAgent cur = (CartesianSimpleAgent) agents.get(srcId);
		for (Iterator iter = agents.iterator(); iter.hasNext();) {
			CartesianSimpleAgent agent = (CartesianSimpleAgent) iter.next();
			if (agent instanceof CartesianTreeAgent && inRange(agent, cur))
				((CartesianTreeAgent) agent).rxBuildTree(srcId, level);
		}
	}

	/**
	 * Drops every tree and floods the levels again from agent 0, the root. Called whenever who
	 * hears whom changes.
	 */
	private void rebuildTree() {
		for (Iterator iter = agents.iterator(); iter.hasNext();) {
			Object agent = iter.next();
			if (agent instanceof CartesianTreeAgent)
				((CartesianTreeAgent) agent).destroyTree();
		}
		if (!agents.isEmpty() && agents.get(0) instanceof CartesianTreeAgent)
			((CartesianTreeAgent) agents.get(0)).buildTree();
	}

	public void setRadioRange(int radioRange) {
		this.radioRange = radioRange;
		rebuildTree();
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
		panel.receiveOffsets(offsets);
	}

	/**
	 * Only CartesianSimpleAgent is accepted because delivery reads its pos.
	 */
	public void register(ScatterAgent a) {
		if (!(a instanceof CartesianSimpleAgent))
			throw new RuntimeException("Can not register a " + a.getClass().toString() + " to this environment");
		System.out.println("agent registered");

		agents.add(a);
		offsets = new float[agents.size()];
		rebuildTree();
	}

	public int getAgentsCount() {
		return agents.size();
	}
}
