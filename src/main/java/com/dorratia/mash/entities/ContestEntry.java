/*
 * A plain holder for a contest's name, image address, prize list and start and end times, with a
 * getter and setter for each and a no-argument constructor, so an instance can start empty and be
 * filled field by field.
 */
package com.dorratia.mash.entities;

import java.util.ArrayList;

// a contest
public class ContestEntry {
    // members
    String name;
    String imageUrl;
    ArrayList<Prizes> prizes;
    /**
     * Start and end are in seconds.
     */
    long startTime;
    long endTime;

    // constructors
    public ContestEntry() {
        // empty constructor
    }

    // getter methods
    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this contest's prizes.
     */
    public ArrayList<Prizes> getPrizes() {
        return prizes;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    // setter methods
    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrizes(ArrayList<Prizes> prizes) {
        this.prizes = prizes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}  // ContestEntry
