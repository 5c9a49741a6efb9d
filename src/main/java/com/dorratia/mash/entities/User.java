/*
 * Stores a registered user's profile and progress: name, email, phone numbers, image, uid, app
 * version, coin total, two play counters, referral codes and a map of completed tasks keyed by
 * string. Instances are built empty and filled with setters, or partly filled by the long
 * constructor. The getters hand back the stored references directly, so changing the returned map
 * changes this user's map.
 */
package com.dorratia.mash.entities;

import java.util.List;
import java.util.Map;

// class to store register user details
public class User {

    // members, variables
    String name, email;
    String tempNo;
    String userImage;
    String phoneNo;
    /**
     * referralCode, appliedReferralCode and referralUID are three independent strings; setting one
     * does not touch the others.
     */
    String referralCode, appliedReferralCode, referralUID;
    long totalCoins;
    String uid;
    String appVersion;
    int gamePlayCount;
    /**
     * gamePlayCount and totalGamePlayCount are separate ints, each set only by its own setter, and
     * nothing here keeps them in step.
     */
    int totalGamePlayCount;
    /**
     * Holds TaskCompleted records keyed by a string; it is null until setTaskCompleted is called,
     * so callers must check it before reading entries.
     */
    Map<String, TaskCompleted> taskCompleted;


    // constructors
    public User() {
        // empty constructor
    }

    // getter methods
    public String getAppVersion() {
        return appVersion;
    }

    public String getAppliedReferralCode() {
        return appliedReferralCode;
    }

    public String getEmail() {
        return email;
    }

    public int getGamePlayCount() {
        return gamePlayCount;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralUID() {
        return referralUID;
    }

    public Map<String, TaskCompleted> getTaskCompleted() {
        return taskCompleted;
    }

    public String getTempNo() {
        return tempNo;
    }

    public long getTotalCoins() {
        return totalCoins;
    }

    public int getTotalGamePlayCount() {
        return totalGamePlayCount;
    }

    public String getUid() {
        return uid;
    }

    public String getUserImage() {
        return userImage;
    }


    // setter methods
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppliedReferralCode(String appliedReferralCode) {
        this.appliedReferralCode = appliedReferralCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGamePlayCount(int gamePlayCount) {
        this.gamePlayCount = gamePlayCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralUID(String referralUID) {
        this.referralUID = referralUID;
    }

    public void setTaskCompleted(Map<String, TaskCompleted> taskCompleted) {
        this.taskCompleted = taskCompleted;
    }

    public void setTempNo(String tempNo) {
        this.tempNo = tempNo;
    }

    public void setTotalCoins(long totalCoins) {
        this.totalCoins = totalCoins;
    }

    public void setTotalGamePlayCount(int totalGamePlayCount) {
        this.totalGamePlayCount = totalGamePlayCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public User(String name, long points, long totalCoins, List<GamesPlayed> gamesPlayed, List<EarningHistory> earningHistory, List<WithdrawHistory> withdrawHistory, String email, String tempNo, String userImage, String phoneNo, String referralCode, String appliedReferralCode, String referralUID, String uid, long lastUpdated) {
        // Assigns name, totalCoins, userImage, phoneNo, the three referral fields and uid; email,
        // tempNo, appVersion, both play counts and the task map keep null or zero until their
        // setters run.
        this.name = name;
        this.totalCoins = totalCoins;
        this.userImage = userImage;
        this.phoneNo = phoneNo;
        this.referralCode = referralCode;
        this.appliedReferralCode = appliedReferralCode;
        this.referralUID = referralUID;
        this.uid = uid;
    }
}  // User
