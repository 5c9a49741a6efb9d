/*
 * Holds the four strings a redeem-wallet dialog shows: heading, text, warning and image. An
 * instance is either built empty and filled through the setters, or filled at once by the
 * four-argument constructor. The getters return the stored references unchanged, and give null for
 * any value that was never set.
 */
package com.dorratia.mash.entities;

public class RedeemWalletDialog {
    // variables
    private String redeemWalletHeading;
    private String redeemWalletText;
    private String redeemWalletWarning;
    private String redeemWalletImage;

    // default constructor
    public RedeemWalletDialog() {
    }

    // getter method
    public String getRedeemWalletHeading() {
        return redeemWalletHeading;
    }

    public String getRedeemWalletImage() {
        return redeemWalletImage;
    }

    public String getRedeemWalletText() {
        return redeemWalletText;
    }

    public String getRedeemWalletWarning() {
        return redeemWalletWarning;
    }


    // setter method
    public void setRedeemWalletHeading(String redeemWalletHeading) {
        this.redeemWalletHeading = redeemWalletHeading;
    }

    public void setRedeemWalletImage(String redeemWalletImage) {
        this.redeemWalletImage = redeemWalletImage;
    }

    public void setRedeemWalletText(String redeemWalletText) {
        this.redeemWalletText = redeemWalletText;
    }

    public void setRedeemWalletWarning(String redeemWalletWarning) {
        this.redeemWalletWarning = redeemWalletWarning;
    }

    // parameterized constructor
    public RedeemWalletDialog(String redeemWalletImage, String redeemWalletHeading, String redeemWalletText, String redeemWalletWarning) {
        // The constructor takes the image first, unlike the field order, so callers must pass
        // image, heading, text, warning in that order; all four are strings, so a swapped argument
        // still compiles.
        this.redeemWalletHeading = redeemWalletHeading;
        this.redeemWalletText = redeemWalletText;
        this.redeemWalletWarning = redeemWalletWarning;
        this.redeemWalletImage = redeemWalletImage;
    }


}   // RedeemWalletDialog
