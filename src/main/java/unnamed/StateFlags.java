/*
 * Six independent two-bit flag words with synchronized accessors, used to record per orientation
 * whether something is loaded or cached.
 */
package unnamed;

// Each flag field keeps bit 1 for portrait and bit 2 for landscape.
public abstract class StateFlags {
    /**
     * Public fields, so reset and clear zero them directly, outside the lock that guards the
     * accessors.
     */
    public int flagsA;
    public int flagsB;
    public int flagsC;
    public int flagsD;
    public int flagsE;
    public int flagsF;

    public final synchronized boolean isFlagsA(boolean bLandType) {
        return bLandType ? (this.flagsA & 2) != 0 : (this.flagsA & 1) != 0;
    }

    public final synchronized boolean isFlagsB(boolean bLandType) {
        return bLandType ? (this.flagsB & 2) != 0 : (this.flagsB & 1) != 0;
    }

    public final synchronized void setFlagsD(boolean bLand) {
        // Bits are only ever added by the setters; clearing takes a direct write to the field.
        this.flagsD |= bLand ? 2 : 1;
    }

    public final synchronized boolean isFlagsD(boolean bLandType) {
        return bLandType ? (this.flagsD & 2) != 0 : (this.flagsD & 1) != 0;
    }

    public final synchronized void setFlagsC(boolean bLand) {
        this.flagsC |= bLand ? 2 : 1;
    }

    public final synchronized boolean isFlagsC(boolean bLandType) {
        return bLandType ? (this.flagsC & 2) != 0 : (this.flagsC & 1) != 0;
    }

    public final synchronized void setFlagsE(boolean bLand) {
        this.flagsE |= bLand ? 2 : 1;
    }

    public final synchronized boolean isFlagsE(boolean bLandType) {
        return bLandType ? (this.flagsE & 2) != 0 : (this.flagsE & 1) != 0;
    }

    /**
     * Setting portrait then landscape turns 0 into 1 and then 3, after which isFlagsA is true for
     * both.
     */
    protected final synchronized void setFlagsA(boolean bLand) {
        this.flagsA |= bLand ? 2 : 1;
    }

    protected final synchronized void setFlagsB(boolean bLand) {
        this.flagsB |= bLand ? 2 : 1;
    }

    /**
     * True only when flagsB & 3 equals 3, meaning both orientations are marked.
     */
    public final synchronized boolean isFlagsBFully() {
        return isFlagsB(true) && isFlagsB(false);
    }

    public final synchronized void setFlagsF(boolean bLand) {
        this.flagsF |= bLand ? 2 : 1;
    }

    public final synchronized boolean isFlagsF(boolean bLandType) {
        return (bLandType ? (this.flagsF & 2) != 0 : (this.flagsF & 1) != 0);
    }
}
