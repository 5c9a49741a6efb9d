package com.dorratia.mash.entities;

// contains total play count of a game

public class TotalGamesPlayed {
    // members
    String gameId;
    int totalPlayCount;

    // constructors
    public TotalGamesPlayed() {
    }

    // getter methods
    public String getGameId() {
        return gameId;
    }

    public int getTotalPlayCount() {
        return totalPlayCount;
    }

    // setter methods
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }


}  // TotalGamesPlayed
