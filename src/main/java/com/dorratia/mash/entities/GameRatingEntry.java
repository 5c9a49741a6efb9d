/*
 * Holds one rating of a game: review text, star value, rater id, game id and a time, plus a name
 * and image filled in later for display. The four-argument constructor leaves time at zero and
 * name and image null until set; the empty one leaves every field at its default.
 */
package com.dorratia.mash.entities;

// a user's rating and review of a game
public class GameRatingEntry {
    // members
    String reviewText;
    /**
     * A float, the same type RatingBar.getRating returns.
     */
    float rating;
    String userId;
    String gameId;
    long time;
    /**
     * Name and image are filled from the user record for display.
     */
    String name;
    String image;

    // constructors
    public GameRatingEntry() {
        // empty constructor
    }

    public GameRatingEntry(String reviewText, float rating, String userId, String gameId) {
        this.reviewText = reviewText;
        this.rating = rating;
        this.userId = userId;
        this.gameId = gameId;
    }

    // getter methods
    public String getReviewText() {
        return reviewText;
    }

    public float getRating() {
        return rating;
    }

    public String getUserId() {
        return userId;
    }

    public String getGameId() {
        return gameId;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    // setter methods
    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * setName and setImage are called by AllRatingActivity once the rater's user record has
     * loaded.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }
}  // GameRatingEntry
