/*
 * Keeps the app's tunable values in private fields that start at fixed defaults: timings, coin
 * amounts and redemption thresholds, notice and campaign texts, and several JSON documents held as
 * raw strings. Each getter returns its field as stored, and each non-empty setter overwrites one
 * field with its argument without checks or conversion. No field is derived from another, so a
 * caller that changes one value must change any related value itself. The fields are plain and
 * unsynchronized, so an instance shared between threads needs the caller to handle visibility.
 */
package com.dorratia.mash.util;

/**
 * Holds the app's configuration values together with their defaults.
 */
@SuppressWarnings("unused")
public class AppSettings {

    /**
     * Milliseconds: 20_000 is 20 seconds. This is unlike sessionLengthSec, which is kept in
     * seconds, so check the unit before comparing the two.
     */
    private long taskCooldownMs       = 20_000;
    /**
     * The reward for a share, in coins.
     */
    private long shareCoinsValue      = 1_200;
    /**
     * Seconds: 1_800 is 30 minutes.
     */
    private long sessionLengthSec     = 1_800;
    /**
     * The app starts as live in the store and the share campaign as off until the setters below
     * change them.
     */
    private boolean storeLive         = true;
    /**
     * False by default, so the campaign stays hidden until setShowShareCampaign(true) is called.
     */
    private boolean showShareCampaign = false;
    /**
     * Default store listing address; setAppStoreUrl replaces it with any string it is given.
     */
    private String  appStoreUrl       = "https://play.google.com/store/apps/details?id=com.example.games";
    /**
     * A literal default that setLastCriticalNewAppVersion replaces.
     */
    private String  lastCriticalNewAppVersion = "1.1.19";
    /**
     * Starts empty; setRedeemWalletImage stores whatever it is given, null included.
     */
    private String redeemWalletImage ="";
    /**
     * Heading text paired with the two payout notices below.
     */
    private String noticeTitle = "Important Notice";
    /**
     * The full and short notices open with the same sentence and differ only in their closing
     * advice; callers choose which one to show.
     */
    private String payoutNoticeFull = "Only one payment request will be accepted in a day and it may take upto 24-48 hours to complete it.So, please be patient and make sure you're doing if end of the day with the highest amount.";
    private String payoutNoticeShort = "Only one payment request will be accepted in a day and it may take upto 24-48 hours to complete it.So, please be patient and come back tomorrow.";
    /**
     * The campaign heading, text and image are separate fields; the figures written in the text
     * are literal prose and are not computed from shareCoinsValue.
     */
    private String shareCampaignHeading = "Look Good Together";
    private String shareCampaignText = "Refer your friends and get 1.5x points i.e. you and your friend both will get 1500 points.Hurry Up !!!";
    private String shareCampaignImage = "";
    /**
     * The point thresholds are independent fields; changing one does not adjust
     * minRedemptionPaypalBalance or newMinRedemptionBalance.
     */
    private long shareUnlockCoins = 5_000;
    /**
     * A JSON array of objects with "country" and "points" keys; the points values are currency
     * strings, not numbers, so a caller cannot add them up without parsing them.
     */
    private String countryPayouts = "[ { \"country\" :\"India\", \"points\" :\"₹20\"}, { \"country\" :\"United States\", \"points\" :\"$5\"} ,{ \"country\" :\"United Kingdom\", \"points\" :\"$4\"}]";
    /**
     * A JSON object with numbered string keys and a "currentValue" entry; in the default,
     * currentValue holds the string of one of those keys.
     */
    private String campaignDataType = "{\"1\":\"Share\",\"2\":\"Survey\",\"3\":\"https://links.example/freefirediamonds\",\"currentValue\":\"3\"}";
    /**
     * A JSON array of five objects, each with text, image, a numeric id from 1 to 5, and url;
     * setMenuItemsJson replaces the whole document at once.
     */
    private String menuItemsJson = "[{\"text\":\"Refer and Earn\",\"image\":\"https://i.imgur.com/1G1hhg3.png\",\"id\":1,\"url\":\"https://play.google.com/store/apps/details?id=com.example.games.pro\"},{\"text\":\"Play and Earn\",\"image\":\"https://i.imgur.com/LVPV0u5.png\",\"id\":2,\"url\":\"https://play.google.com/store/apps/details?id=com.example.games.pro\"},{\"text\":\"Play Games Earn Money\",\"image\":\"https://i.imgur.com/6dFUiZo.jpg\",\"id\":3,\"url\":\"https://play.google.com/store/apps/details?id=com.example.games.pro\"},{\"text\":\"Fill Survey to Earn Coins\",\"image\":\"https://i.imgur.com/1G1hhg3.png\",\"id\":4,\"url\":\"https://play.google.com/store/apps/details?id=com.example.games.pro\"},{\"text\":\"Free Diamonds\",\"image\":\"https://i.imgur.com/1G1hhg3.png\",\"id\":5,\"url\":\"https://play.google.com/store/apps/details?id=com.example.games.pro\"}]";
    /**
     * Three separate redemption thresholds with defaults of 50_000, 20_000 and 5_000; no code here
     * orders or compares them.
     */
    private long minRedemptionPaypalBalance = 50_000;
    private long newMinRedemptionBalance = 20000;
    private long minRedemptionBalance = 5_000;
    private long adFrequency = 3;
    /**
     * JSON arrays kept as raw text for callers to parse.
     */
    private String pointsConversion = "[]";
    private String bannerData = "[]";

    // getter and setter
    public long getSessionLengthSec() {
        // Returned in seconds: the default 1_800 becomes 1_800_000 when a caller converts it to
        // milliseconds.
        return sessionLengthSec;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public String getMenuItemsJson() {
        return menuItemsJson;
    }

    public String getCampaignDataType() {
        return campaignDataType;
    }

    public String getLastCriticalNewAppVersion() {
        return lastCriticalNewAppVersion;
    }

    public long getTaskCooldownMs() {
        // Returned in milliseconds, ready for delay-based APIs without conversion.
        return taskCooldownMs;
    }

    public void setShareUnlockCoins(long shareUnlockCoins) {
        // Any long is accepted, zero and negative values included.
        this.shareUnlockCoins = shareUnlockCoins;
    }

    public void setRedeemWalletImage(String redeemWalletImage) {
        this.redeemWalletImage = redeemWalletImage;
    }

    public String getCountryPayouts() {
        return countryPayouts;
    }
    public String getNoticeTitle() {
        return noticeTitle;
    }
    public String getRedeemWalletImage() {
        return redeemWalletImage;
    }

    public String getPayoutNoticeFull() {
        return payoutNoticeFull;
    }

    public String getPayoutNoticeShort() {
        return payoutNoticeShort;
    }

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

    public long getShareUnlockCoins() {
        return shareUnlockCoins;
    }

    public boolean isShowShareCampaign() {
        return showShareCampaign;
    }

    public boolean isStoreLive() {
        return storeLive;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        // Stored without parsing, so a malformed address only shows up where a caller opens it.
        this.appStoreUrl = appStoreUrl;
    }

    public void setSessionLengthSec(long sessionLengthSec) {
        this.sessionLengthSec = sessionLengthSec;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        // Writes storeLive, the same field that setStoreLive writes, so whichever of the two
        // setters is called last decides isStoreLive().
        this.storeLive = adsEnabled;
    }

    public void setTaskCooldownMs(long taskCooldownMs) {
        // No lower bound is applied; 0 is stored as given.
        this.taskCooldownMs = taskCooldownMs;
    }

    public void setMinRedemptionPaypalBalance(long minRedemptionPaypalBalance) {
        this.minRedemptionPaypalBalance = minRedemptionPaypalBalance;
    }

    public void setLastCriticalNewAppVersion(String lastCriticalNewAppVersion) {
        // Stored as a plain string; no version comparison happens here.
        this.lastCriticalNewAppVersion = lastCriticalNewAppVersion;
    }

    public void setCountryPayouts(String countryPayouts) {
        // The whole JSON text is replaced; malformed JSON only fails later, where a caller parses
        // it.
        this.countryPayouts = countryPayouts;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public long getNewMinRedemptionBalance() {
        return newMinRedemptionBalance;
    }

    public void setPayoutNoticeFull(String payoutNoticeFull) {
        this.payoutNoticeFull = payoutNoticeFull;
    }

    public void setPayoutNoticeShort(String payoutNoticeShort) {
        this.payoutNoticeShort = payoutNoticeShort;
    }

    public void setShareCampaignHeading(String shareCampaignHeading) {
        this.shareCampaignHeading = shareCampaignHeading;
    }

    public void setShareCampaignImage(String shareCampaignImage) {
        this.shareCampaignImage = shareCampaignImage;
    }

    public void setShareCampaignText(String shareCampaignText) {
        this.shareCampaignText = shareCampaignText;
    }

    public void setMenuItemsJson(String menuItemsJson) {
        // As with the other JSON fields, the text is stored verbatim and is not parsed or
        // validated.
        this.menuItemsJson = menuItemsJson;
    }

    public void setShowShareCampaign(boolean showShareCampaign) {
        this.showShareCampaign = showShareCampaign;
    }

    public void setStoreLive(boolean storeLive) {
        // Shares its field with setAdsEnabled.
        this.storeLive = storeLive;
    }

    public void setShareCoinsValue(long shareCoinsValue) {
        this.shareCoinsValue = shareCoinsValue;
    }

    public void setLegacyTimeout(long timeoutMs) {
    }
    public long getMinRedemptionPaypalBalance(){
        return minRedemptionPaypalBalance;
    }

    public void setCampaignDataType(String campaignDataType) {
        this.campaignDataType = campaignDataType;
    }

    public void setLegacyFlag(boolean isFlag) {
    }

    public void setLegacyToggle(boolean toggle) {
    }

    public void setLegacyLabel(String label) {
    }

    public void setNewMinRedemptionBalance(long newMinRedemptionBalance) {
        // Changing this threshold leaves minRedemptionPaypalBalance and minRedemptionBalance
        // unchanged.
        this.newMinRedemptionBalance = newMinRedemptionBalance;
    }

    public void setLegacyCounter(long counter) {
    }

    public void setMinRedemptionBalance(long minRedemptionBalance) {
        this.minRedemptionBalance = minRedemptionBalance;
    }

    public void setAdFrequency(long adFrequency) {
        this.adFrequency = adFrequency;
    }

    public String getPointsConversion() {
        return pointsConversion;
    }

    public void setPointsConversion(String pointsConversion) {
        // Replaces the default "[]" as given; a null argument is stored as null.
        this.pointsConversion = pointsConversion;
    }

    public String getBannerData() {
        return bannerData;
    }

    public void setBannerData(String bannerData) {
        // Like pointsConversion, this is kept as raw JSON text for callers to parse.
        this.bannerData = bannerData;
    }
}
