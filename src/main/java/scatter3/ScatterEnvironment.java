/*
 * Declares the broadcast medium that agents transmit through and on which Main drives rounds.
 */
package scatter3;

public interface ScatterEnvironment {

	public void txOffset(int srcID, float offset);
	public void txScatterInit();
	public void notifyScatterEnd();
	public void register(ScatterAgent a);
    public int getAgentsCount();
}
