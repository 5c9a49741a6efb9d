/*
 * An immutable carousel banner: id, link, caption text, image and the catalogue game it leads to,
 * all set once by the constructor and only read afterwards.
 */
package com.dorratia.mash.entities;

/**
 * One banner of the games carousel, read from the remote-config "bannerData" array.
 */
public class BannerItem {

    private final int id;
    private final String url;
    private final String text;
    private final String image;
    private final AllGamesEntry gameData;

    public BannerItem(int id, String url, String text, String image, AllGamesEntry gameData) {
        this.id = id;
        this.url = url;
        this.text = text;
        this.image = image;
        this.gameData = gameData;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the same game object passed in, so changes to it show through the banner.
     */
    public AllGamesEntry getGameData() {
        return gameData;
    }
}
