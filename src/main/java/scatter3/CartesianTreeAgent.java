/*
 * Extends the simple scatter agent with a hop-count tree rooted at whichever agent calls
 * buildTree, and uses that tree to bias where it moves its offset. rxBuildTree keeps the smallest
 * level heard plus one and passes its own level on through the environment, so levels spread
 * outward from the root. levelMap remembers each sender's level for the upstream and downstream
 * tests. The offsets and sender ids received in a round are kept in two parallel vectors, which
 * notifyScatterEnd reads to find its circular neighbours and the id of the next one.
 */
package scatter3;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class CartesianTreeAgent extends CartesianSimpleAgent {

    public Vector downstreamIds = new Vector();
    public Map levelMap = new HashMap();
    /**
     * Integer.MAX_VALUE marks an agent no tree has reached yet; isUpstream, isDownstream and
     * destroyTree rely on that marker.
     */
    int level = Integer.MAX_VALUE;
    public Vector srcIDs = new Vector();
    private SortedMap offsetMap = new TreeMap();

    /**
     * At this default the clamp in notifyScatterEnd never moves the offset, because nextOffset
     * minus this value is far below any midpoint.
     */
    protected double waveWeight = Double.MAX_VALUE;

    public CartesianTreeAgent(ScatterEnvironment env, int id, Point2D.Double pos) {
        super(env, id, pos);
    }

    public CartesianTreeAgent(ScatterEnvironment env, int id, float offset, Point2D.Double pos) {
        super(env, id, offset, pos);
    }

    /**
     * Example: with level at MAX_VALUE, a message (5, 2) sets level 3 with downstream [5] and
     * rebroadcasts 3. A later (7, 2) only adds 7, and (9, 1) drops both and restarts at level 2
     * with [9].
     */
    protected void rxBuildTree(int srcId, int level) {

        levelMap.put(new Integer(srcId), new Integer(level));
        if (level + 1 == this.level) {
            downstreamIds.add(new Integer(srcId));
        }
        if (level + 1 < this.level) {

            this.level = level + 1;
            downstreamIds.clear();
            downstreamIds.add(new Integer(srcId));
            ((CartesianEnvironment) env).txBuildTree(id, this.level);
        }
    }

    public void buildTree() {

        level = 0;
        ((CartesianEnvironment) env).txBuildTree(id, level);

    }

    protected void destroyTree() {
        downstreamIds = new Vector();
        levelMap.clear();
        level = Integer.MAX_VALUE;
    }

    /**
     * Index i of offsets pairs with index i of srcIDs, and offset2Id and nextIndex depend on that
     * pairing, so the stores are appended together.
     */
    public void rxOffset(int srcID, float offset) {
        offsets.add(new Float(offset));
        srcIDs.add(new Integer(srcID));
        offsetMap.put(new Float(offset), new Integer(srcID));
    }

    public void rxScatterInit() {
        offsets = new Vector();
        srcIDs = new Vector();
        offsetMap.clear();
    }

    private int offset2Id(float offset) {

        for (int i = 0; i < offsets.size(); i++) {
            Float element = (Float) offsets.get(i);
            if (Float.compare(element.floatValue(), offset) == 0)
                return ( (Integer) srcIDs.get(i)).intValue();
            // The next helper returns a wrapped neighbour as the smallest offset plus 1, so the
            // raw value minus 1 is also matched.
            if (Float.compare(element.floatValue(), offset - 1) == 0)
                return ( (Integer) srcIDs.get(i)).intValue();
        }
        throw new RuntimeException("Offset did not match any ID");
    }

    private boolean isUpstream(int id) {
        if (this.level == Integer.MAX_VALUE)
            return false;
        // Precondition: the id has a level recorded by rxBuildTree.
        if ( ( (Integer) levelMap.get(new Integer(id))).intValue() == level + 1) {
            return true;
        }
        return false;

    }

    private boolean isDownstream(int id) {
        if (this.level == Integer.MAX_VALUE)
            return false;
        if ( ( (Integer) levelMap.get(new Integer(id))).intValue() == level - 1) {
            return true;
        }
        return false;

    }

    public void notifyScatterEnd() {

        float previousOffset = 0;

        // The root never moves its offset.
        if (level == 0)
            return;

        previousOffset = prev(offset, (Float[]) offsets.toArray(new Float[offsets.size()]));

        float ppreviousOffset = prev(normalize(previousOffset), (Float[]) offsets.toArray(new Float[offsets.size()]));
        float nextOffset = next(offset, (Float[]) offsets.toArray(new Float[offsets.size()]));
        // nextIndex gives a position in offsets, and the same position in srcIDs holds that
        // sender's id.
        int nextId = ( (Integer) srcIDs.get(nextIndex(offset, (Float[]) offsets.toArray(new Float[offsets.size()]))))
                .intValue();
        float nnextOffset = next(normalize(nextOffset), (Float[]) offsets.toArray(new Float[offsets.size()]));

        float newOffset = (previousOffset + nextOffset) / 2.0F;

        if (level != Integer.MAX_VALUE) {
            // Example: previous 0.2 and next 0.6 give 0.4. With waveWeight 0.1 this is raised to
            // 0.5, and averaging with an own offset of 0.3 then gives 0.4.
            if (newOffset < nextOffset - waveWeight)
                newOffset = (float) (nextOffset - waveWeight);
        }

        newOffset = (offset + newOffset) / 2.0F;
        newOffset = normalize(newOffset);

        // check the hypothesis once in a while

        if ( (level > 0) && (isUpstream(nextId)) && (Math.random() < 0.6)) {
            if (nnextOffset < nextOffset)
                nnextOffset += 1.0;
            newOffset = (nextOffset + nnextOffset) / 2.0F;
            newOffset = normalize(newOffset);
        }

        this.offset = newOffset;

    }

}
