/*
 * Gives a SimpleAgent a point in the plane, which CartesianEnvironment reads for radio range and
 * CartesianPanel for drawing; the agent does not register itself with env.
 */
package scatter3;

import java.awt.geom.Point2D;

public class CartesianSimpleAgent extends SimpleAgent {

	Point2D.Double pos;

	/**
	 * Starts at a random offset in [0, 1).
	 */
	public CartesianSimpleAgent(ScatterEnvironment env, int id, Point2D.Double pos) {
		this(env, id, (float) (Math.random()), pos);
	}

	public CartesianSimpleAgent(ScatterEnvironment env, int id, float offset, Point2D.Double pos) {
		this.offset = offset;
		this.env = env;
		this.id = id;
		this.pos = pos;
	}

}
