package com.dorratia.mash.entities;

// a prize of a contest; only held in the contest's prize list
public class Prizes {
    public Prizes() {
        // empty constructor
    }
}  // Prizes
