package com.dorratia.mash.entities;

// a game a user has played
public class GamesPlayed {
    // members
    String gameId;

    // constructors
    public GamesPlayed() {
        // empty constructor
    }

    // getter methods
    public String getGameId() {
        return gameId;
    }

    // setter methods
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}  // GamesPlayed
