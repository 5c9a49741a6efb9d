/*
 * Pairs two user strings, a referral user and its parent referral user, set through the setters
 * after the empty constructor; both stay null until set, and same-package code can also write the
 * fields directly.
 */
package com.dorratia.mash.entities;

public class ReferralUser {
    // members
    String parentReferralUser;
    String referralUser;

    // constructors
    public ReferralUser() {

    }

    // getter methods
    public String getParentReferralUser() {
        return parentReferralUser;
    }

    public String getReferralUser() {
        return referralUser;
    }

    // setter methods
    public void setParentReferralUser(String parentReferralUser) {
        this.parentReferralUser = parentReferralUser;
    }

    public void setReferralUser(String referralUser) {
        this.referralUser = referralUser;
    }


}  // ReferralUser
