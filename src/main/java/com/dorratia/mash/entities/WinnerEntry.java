/*
 * Maps a range of values, given by a lower and an upper int bound, to an int prize for the winner
 * dialog.
 */
package com.dorratia.mash.entities;

// winner dialog entries
public class WinnerEntry {
    int lowerBound;
    int upperBound;
    int prize;

    /**
     * There is no empty constructor, so every entry is created with all three values; the setters
     * can change them later.
     */
    public WinnerEntry(int lowerBound, int upperBound, int prize) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.prize = prize;
    }

    // getter methods
    public int getLowerBound() {
        return lowerBound;
    }

    public int getPrize() {
        return prize;
    }

    public int getUpperBound() {
        return upperBound;
    }


    // setter methods
    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }
}
