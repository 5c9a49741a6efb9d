/*
 * Describes one task offered to the user: image, title, button text, points, a numeric value, a
 * type and main type, an id and a URL. It can be built empty and filled with setters, or through
 * the six-argument constructor.
 */
package com.dorratia.mash.entities;

// task model
public class TaskEntry {
    // members, variables
    String taskId;
    String taskMainType;
    String taskUrl;
    String image;
    String title;
    /**
     * taskPoints is a long while taskValue is an int, so moving a value from points to value needs
     * a narrowing cast.
     */
    long taskPoints;
    String btnText;
    /**
     * Defaults to 0 when unset, as does taskPoints.
     */
    int taskValue;
    String taskType;

    // constructors
    public TaskEntry() {
        // default constructor
    }

    // getter methods
    public String getBtnText() {
        return btnText;
    }

    public String getImage() {
        return image;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskMainType() {
        return taskMainType;
    }

    public long getTaskPoints() {
        return taskPoints;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public int getTaskValue() {
        return taskValue;
    }

    public String getTitle() {
        return title;
    }

    // setter methods
    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskMainType(String taskMainType) {
        this.taskMainType = taskMainType;
    }

    public void setTaskPoints(long taskPoints) {
        this.taskPoints = taskPoints;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public void setTaskValue(int taskValue) {
        this.taskValue = taskValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // parameterized constructors
    public TaskEntry(String image, String title, long taskPoints, String btnText, int taskValue, String taskType) {
        // The constructor sets only image, title, points, button text, value and type; taskId,
        // taskMainType and taskUrl stay null until their setters are called.
        this.image = image;
        this.title = title;
        this.taskPoints = taskPoints;
        this.btnText = btnText;
        this.taskValue = taskValue;
        this.taskType = taskType;
    }
}   // TaskEntry
