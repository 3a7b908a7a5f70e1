/*
 * Declares the calls an environment makes on an agent during a round.
 */
package scatter3;

public interface ScatterAgent {
	public void rxOffset(int srcID, float offset);
	public void rxScatterInit();
	public void notifyScatterEnd();
	public void txYourOffset();

}
