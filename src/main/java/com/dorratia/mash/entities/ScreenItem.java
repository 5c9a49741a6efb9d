/*
 * Holds the title, description and image of one onboarding slide.
 */
package com.dorratia.mash.entities;

// common class for onBoarding slide
public class ScreenItem {

    String Title,Description;
    /**
     * ScreenImg is an int, not a string; the class has only the three-argument constructor and no
     * empty one, so every instance starts with all three values supplied.
     */
    int ScreenImg;

    public ScreenItem(String title, String description, int screenImg) {
        Title = title;
        Description = description;
        ScreenImg = screenImg;
    }

    public String getDescription() {
        return Description;
    }

    public int getScreenImg() {
        return ScreenImg;
    }

    public String getTitle() {
        return Title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setScreenImg(int screenImg) {
        ScreenImg = screenImg;
    }

    public void setTitle(String title) {
        Title = title;
    }
}  // ScreenItem
