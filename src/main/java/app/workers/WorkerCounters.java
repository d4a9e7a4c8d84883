/*
 * Holds a large block of public int counters, all starting at zero, and builds twelve workers that
 * each get a reference to this same instance. The workers can therefore read and write these
 * fields directly, and nothing here guards that access with locks or volatile fields.
 */
package app.workers;

public final class WorkerCounters {

    /**
     * Each lane group is a base field plus suffixes 0 to 2, so four ints per letter.
     */
    public int laneA, laneA0, laneA1, laneA2;
    public int laneB, laneB0, laneB1, laneB2;
    public int laneC, laneC0, laneC1, laneC2;

    /**
     * Banks A through M follow the same four-field pattern as the lanes.
     */
    public int bankA, bankA0, bankA1, bankA2;
    public int bankB, bankB0, bankB1, bankB2;
    public int bankC, bankC0, bankC1, bankC2;
    public int bankD, bankD0, bankD1, bankD2;
    public int bankE, bankE0, bankE1, bankE2;
    public int bankF, bankF0, bankF1, bankF2;
    public int bankG, bankG0, bankG1, bankG2;
    public int bankH, bankH0, bankH1, bankH2;
    public int bankI, bankI0, bankI1, bankI2;
    public int bankJ, bankJ0, bankJ1, bankJ2;
    public int bankK, bankK0, bankK1, bankK2;
    public int bankL, bankL0, bankL1, bankL2;
    public int bankM, bankM0, bankM1, bankM2;
    /**
     * From bank N through Z each group drops the 2 suffix, leaving three fields per letter.
     */
    public int bankN, bankN0, bankN1;
    public int bankO, bankO0, bankO1;
    public int bankP, bankP0, bankP1;
    public int bankQ, bankQ0, bankQ1;
    public int bankR, bankR0, bankR1;
    public int bankS, bankS0, bankS1;
    public int bankT, bankT0, bankT1;
    public int bankU, bankU0, bankU1;
    public int bankV, bankV0, bankV1;
    public int bankW, bankW0, bankW1;
    public int bankX, bankX0, bankX1;
    public int bankY, bankY0, bankY1;
    public int bankZ, bankZ0, bankZ1;

    /**
     * Lanes D to Z continue the four-field layout of lanes A to C.
     */
    public int laneD, laneD0, laneD1, laneD2;
    public int laneE, laneE0, laneE1, laneE2;
    public int laneF, laneF0, laneF1, laneF2;
    public int laneG, laneG0, laneG1, laneG2;
    public int laneH, laneH0, laneH1, laneH2;
    public int laneI, laneI0, laneI1, laneI2;
    public int laneJ, laneJ0, laneJ1, laneJ2;
    public int laneK, laneK0, laneK1, laneK2;
    public int laneL, laneL0, laneL1, laneL2;
    public int laneM, laneM0, laneM1, laneM2;

    public int laneN, laneN0, laneN1, laneN2;
    public int laneO, laneO0, laneO1, laneO2;
    public int laneP, laneP0, laneP1, laneP2;
    public int laneQ, laneQ0, laneQ1, laneQ2;
    public int laneR, laneR0, laneR1, laneR2;
    public int laneS, laneS0, laneS1, laneS2;
    public int laneT, laneT0, laneT1, laneT2;
    public int laneU, laneU0, laneU1, laneU2;
    public int laneV, laneV0, laneV1, laneV2;
    public int laneW, laneW0, laneW1, laneW2;
    public int laneX, laneX0, laneX1, laneX2;
    public int laneY, laneY0, laneY1, laneY2;
    public int laneZ, laneZ0, laneZ1, laneZ2;

    // Workers bound to this set of counters, in slot order
    public CounterWorker[] workers;

    /**
     * Hands the still-constructing instance to every worker, so while any worker constructor runs
     * this.workers is still null.
     */
    public WorkerCounters() {
        // Every worker receives null as its second argument, and each array index equals the slot
        // number in that worker's class name, zero through eleven.
        this.workers = new CounterWorker[] {
        	new SlotZeroWorker(this, null), 
            new SlotOneWorker(this, null), 
            new SlotTwoWorker(this, null), 
            new SlotThreeWorker(this, null), 
            new SlotFourWorker(this, null), 
            new SlotFiveWorker(this, null), 
            new SlotSixWorker(this, null), 
            new SlotSevenWorker(this, null), 
            new SlotEightWorker(this, null), 
            new SlotNineWorker(this, null), 
            new SlotTenWorker(this, null), 
            new SlotElevenWorker(this, null)
        };
    }
}
