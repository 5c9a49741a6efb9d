/*
 * Carries the settings of a share campaign: its image, heading and text, a coin value, and a flag
 * that says whether to show it. Instances come either from the empty constructor plus setters or
 * from the five-argument constructor, whose parameter order is image, coins, flag, heading, text.
 */
package com.dorratia.mash.entities;

public class ShareCampaign {
    // members
    private String shareCampaignImage;
    /**
     * A long, so coin values beyond the int range fit; it defaults to 0 when never set.
     */
    private long shareCoinsValue;
    /**
     * A boxed Boolean rather than a boolean, so it is null when never set; code that unboxes it,
     * for example in an if test, throws NullPointerException in that case.
     */
    private Boolean showShareCampaign;
    private String shareCampaignHeading;
    private String shareCampaignText;

    // constructor
    public ShareCampaign() {
    }

    // getter methods
    public String getShareCampaignHeading() {
        return shareCampaignHeading;
    }

    public String getShareCampaignImage() {
        return shareCampaignImage;
    }

    public String getShareCampaignText() {
        return shareCampaignText;
    }

    public long getShareCoinsValue() {
        return shareCoinsValue;
    }

    public Boolean getShowShareCampaign() {
        return showShareCampaign;
    }

    // setter methods
    public void setShareCampaignHeading(String shareCampaignHeading) {
        this.shareCampaignHeading = shareCampaignHeading;
    }

    public void setShareCampaignImage(String shareCampaignImage) {
        this.shareCampaignImage = shareCampaignImage;
    }

    public void setShareCampaignText(String shareCampaignText) {
        this.shareCampaignText = shareCampaignText;
    }

    public void setShareCoinsValue(long shareCoinsValue) {
        this.shareCoinsValue = shareCoinsValue;
    }

    public void setShowShareCampaign(Boolean showShareCampaign) {
        this.showShareCampaign = showShareCampaign;
    }

    // parameterized constructor
    public ShareCampaign(String shareCampaignImage, long shareCoinsValue, Boolean showShareCampaign, String shareCampaignHeading, String shareCampaignText) {
        this.shareCampaignImage = shareCampaignImage;
        this.shareCoinsValue = shareCoinsValue;
        this.showShareCampaign = showShareCampaign;
        this.shareCampaignHeading = shareCampaignHeading;
        this.shareCampaignText = shareCampaignText;
    }


}  // ShareCampaign
