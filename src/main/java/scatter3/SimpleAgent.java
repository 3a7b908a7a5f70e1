/*
 * Implements an agent whose offset is a phase on the unit circle [0, 1). Each round, rxScatterInit
 * clears the heard offsets and rxOffset collects what neighbours broadcast. notifyScatterEnd then
 * moves the agent halfway toward the midpoint of its nearest lower and higher neighbours, and now
 * and then jumps into a wider adjacent gap instead. The static helpers find circular neighbours by
 * scanning the collected values and wrapping through the ends.
 */
package scatter3;

import java.util.Vector;

public abstract class SimpleAgent implements ScatterAgent {

	int id;
	Vector offsets = new Vector();
	ScatterEnvironment env;

	float offset;


	public void rxOffset(int srcID, float offset) {
			offsets.add(new Float(offset));
	}
	public void rxScatterInit() {
		offsets = new Vector();
	}
	public void txYourOffset() {
		env.txOffset(id, offset);

	}
	public void notifyScatterEnd() {

		// prev and next compare strictly, so the agent's own broadcast value, if heard, is never
		// taken as a neighbour.
		float previousOffset = prev(offset,  (Float[])offsets.toArray(new Float[offsets.size()]));
		float ppreviousOffset = prev(normalize(previousOffset),  (Float[])offsets.toArray(new Float[offsets.size()]));
		float nextOffset = next(offset,  (Float[])offsets.toArray(new Float[offsets.size()]));
		float nnextOffset = next(normalize(nextOffset),  (Float[])offsets.toArray(new Float[offsets.size()]));



		float newOffset = (previousOffset + nextOffset) / 2.0F ;


		// Example: offset 0.3, previous 0.1 and next 0.7 give a midpoint of 0.4 and a new offset
		// of 0.35.
		newOffset = (offset + newOffset) / 2; newOffset = normalize(newOffset);

		// check the hypothesis once in a while
		if (Math.random() < 0.05) {
			// A second neighbour above the first means the scan wrapped past 0, so 1 is subtracted
			// to keep the gap positive.
			if (ppreviousOffset > previousOffset)
				ppreviousOffset -= 1.0;

			// The jump happens only when the gap behind the previous neighbour is wider than the
			// gap spanning this agent.
			if ((previousOffset - ppreviousOffset > nextOffset - previousOffset)) {
			//  a much  better hypothesis
				newOffset = (previousOffset + ppreviousOffset) / 2.0F;
				newOffset = normalize(newOffset);
			}
		}
		else
			// check the hypothesis once in a while
			if (Math.random() < 0.05) {
				if (nnextOffset < nextOffset)
					nnextOffset += 1.0;
				if (( nnextOffset - nextOffset > nextOffset - previousOffset )) {
				//  a much  better hypothesis
					newOffset = (nextOffset + nnextOffset) / 2.0F;
					newOffset = normalize(newOffset);
				}
			}

		this.offset = newOffset;

	}

	protected static float prev(float o, Float[] v) {

		float ret = -Float.MAX_VALUE;

		for (int i = 0; i < v.length; i++) {
			float vi = v[i].floatValue();
			if (o > vi && ret < vi)
				ret = vi;
		}

		// When no value lies below o, the result wraps to the largest value minus 1; for example,
		// o = 0.1 among {0.2, 0.7} gives -0.3.
		if (ret == -Float.MAX_VALUE)
			ret = max(v) - 1;

		return ret;
	}

	protected static float next(float o, Float[] v) {

		float ret = Float.MAX_VALUE;

		for (int i = 0; i < v.length; i++) {
			float vi = v[i].floatValue();
			if (o < vi && ret > vi)
				ret = vi;
		}

		// When no value lies above o, the result wraps to the smallest value plus 1; for example,
		// o = 0.8 among {0.2, 0.7} gives 1.2.
		if (ret == Float.MAX_VALUE)
			ret = min(v) + 1;

		return ret;

	}

	protected static int nextIndex(float o, Float[] v) {

		float ret = Float.MAX_VALUE;
		int retIndex = -1;
		for (int i = 0; i < v.length; i++) {
			float vi = v[i].floatValue();
			if (o < vi && ret > vi) {
				ret = vi;
				retIndex = i;
			}
		}

		// On a wrap it returns the position of the smallest value; an empty array leaves -1.
		if (ret == Float.MAX_VALUE) {
			ret = min(v) + 1;
			retIndex = minIndex(v);
		}

		return retIndex;

	}

	private static float max(Float[] v) {

		float ret = -Float.MAX_VALUE;

		for (int i = 0; i < v.length; i++) {
			float vi =  v[i].floatValue();
			if (vi > ret)
				ret = vi;
		}

		return ret;
	}
	private static float min(Float[] v) {

		float ret = Float.MAX_VALUE;

		for (int i = 0; i < v.length; i++) {
			float vi =  v[i].floatValue();
			if (vi < ret)
				ret = vi;
		}

		return ret;
	}
	private static int minIndex(Float[] v) {

		float ret = Float.MAX_VALUE;
		int retIndex = -1;

		for (int i = 0; i < v.length; i++) {
			float vi =  v[i].floatValue();
			if (vi < ret) {
				ret = vi;
				retIndex = i;
			}
		}

		return retIndex;
	}
	/**
	 * Maps any value into [0, 1): -0.3 becomes 0.7 and 1.2 becomes 0.2.
	 */
	protected static float normalize(float v) {
		return (float) (v - Math.floor(v));
	}
}
