package com.dorratia.mash.entities;

// a player registered for a contest
public class PlayersRegistered {
    // members
    String id;
    int highScore;
    int rank;

    // constructors
    public PlayersRegistered() {
        // empty constructor
    }

    // getter methods
    public String getId() {
        return id;
    }

    public int getHighScore() {
        return highScore;
    }

    public int getRank() {
        return rank;
    }

    // setter methods
    public void setId(String id) {
        this.id = id;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}  // PlayersRegistered
