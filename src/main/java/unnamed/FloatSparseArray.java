package unnamed;

import java.util.TreeMap;

/**
 * Sparse map from int keys to float values.
 * <p/>
 * And the data is sorted by key.
 */
public final class FloatSparseArray {
    /**
     * Data container class
     */
    public TreeMap values;

    /**
     * remove an element
     *
     * @param elementID element ID
     */
    public final void remove(int elementID) {
        // The map is created by the first put, so removing from a null or empty map does nothing.
        if (values != null && !values.isEmpty() && values.get(elementID) != null) {
            values.remove(elementID);
        }
    }

    /**
     * Save an element to
     *
     * @param elementID element id
     * @param value Element value
     */
    public final void put(int elementID, float value) {
        if (this.values == null) {
            // Keys are kept in ascending order by the TreeMap.
            this.values = new TreeMap<Integer, Float>();
        }
        // Putting an existing ID overwrites its value.
        this.values.put(elementID, value);
    }

    /**
     * Determine if an element ID exists
     *
     * @param elementID element id
     * @return Existence is true, non-existent is false
     */
    public final boolean contains(int elementID) {
        boolean contain = false;
        if (this.values != null && !this.values.isEmpty() && this.values.get(elementID) != null) {
            contain = true;
        }
        return contain;
    }

    /**
     * Get the value of an element ID
     *
     * @param elementID element id
     * @return value if it exists, otherwise -1
     */
    public final float getValue(int elementID) {
        // -1 is also the result for a stored -1, so call contains to tell a missing ID from that
        // value.
        float value = -1.0F;
        if (this.values != null && !this.values.isEmpty() &&
                this.values.get(elementID) != null) {
            value = (Float) this.values.get(elementID);
        }
        return value;
    }
}
