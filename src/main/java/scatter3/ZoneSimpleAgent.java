/*
 * Adds three zone flags to the simple agent, which ThreeZonesEnvironment reads for delivery and
 * Main reads for drawing. The shorter constructor picks a random offset in [0, 1).
 */
package scatter3;

public class ZoneSimpleAgent extends SimpleAgent {

	boolean[] zones;

	public ZoneSimpleAgent(ScatterEnvironment env, int id,
						   boolean[] zones) {
		this(env, id, (float) (Math.random()), zones);
	}

    public ZoneSimpleAgent(ScatterEnvironment env, int id, float offset,
			boolean[] zones) {
      this.offset = offset;
      this.env = env;
      this.id = id;
      this.zones = zones;
  }

}
