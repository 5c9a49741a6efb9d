package com.dorratia.mash.entities;

import java.io.Serializable;

// a game of the catalogue; the fields carry the catalogue's own key names (Game_ID, Cat_ID, ...)
public class AllGamesEntry implements Serializable {
    // members
    public long Game_ID;
    public long Cat_ID;
    public String Category_Name;
    public String Game_Name;
    public String Game_Description;
    public String Game_Image;
    public String Game_Url;
    public String Game_Orientation;
    public int Game_Points;
    public int Game_Points_New;
    public int Game_adFrequency;
    public long Game_Play_Count;
    /**
     * 0 hides the game, 1 opens it in the Gamezop player, 3 labels it "new".
     */
    public int Release;

    // constructors
    public AllGamesEntry() {
        // empty constructor
    }

    // getter methods
    public long getGame_ID() {
        return Game_ID;
    }

    public long getCat_ID() {
        return Cat_ID;
    }

    public String getCategory_Name() {
        return Category_Name;
    }

    public String getGame_Name() {
        return Game_Name;
    }

    public String getGame_Description() {
        return Game_Description;
    }

    public String getGame_Image() {
        return Game_Image;
    }

    public String getGame_Url() {
        return Game_Url;
    }

    public String getGame_Orientation() {
        return Game_Orientation;
    }

    public int getGame_Points() {
        return Game_Points;
    }

    public int getGame_Points_New() {
        return Game_Points_New;
    }

    public int getGame_adFrequency() {
        return Game_adFrequency;
    }

    public long getGame_Play_Count() {
        return Game_Play_Count;
    }

    public int getRelease() {
        return Release;
    }
}  // AllGamesEntry
