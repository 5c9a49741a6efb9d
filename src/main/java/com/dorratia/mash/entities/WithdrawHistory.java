/*
 * Records one withdrawal as two ints, the amount withdrawn and a time, built either empty with
 * setters or through the two-argument constructor.
 */
package com.dorratia.mash.entities;

public class WithdrawHistory {
    // members
    int withdrawn;
    int time;

    // constructors
    public WithdrawHistory() {
    }

    // getter methods
    public int getTime() {
        return time;
    }

    public int getWithdrawn() {
        return withdrawn;
    }

    // setter methods
    public void setTime(int time) {
        this.time = time;
    }

    public void setWithdrawn(int withdrawn) {
        this.withdrawn = withdrawn;
    }

    // parameterized constructor
    public WithdrawHistory(int withdrawn, int time) {
        // The argument order is amount first, then time; both are ints, so swapping them still
        // compiles.
        this.withdrawn = withdrawn;
        this.time = time;
    }


}  // WithdrawHistory
