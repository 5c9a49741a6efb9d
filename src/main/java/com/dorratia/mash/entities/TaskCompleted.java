/*
 * Records one completed task as four strings: id, name, completion date and main type. The date is
 * kept as text, so any ordering or parsing depends on how callers format it.
 */
package com.dorratia.mash.entities;

// this class contains information regarding completed task
public class TaskCompleted {

    // members
    String taskId;
    String taskName;
    /**
     * A String rather than a date type, so sorting compares characters; for example "9-1" sorts
     * after "10-1" because '9' is greater than '1'.
     */
    String taskCompletedDate;
    String taskMainType;

    // constructors
    public TaskCompleted() {
        // empty constructor
    }

    // getter methods
    public String getTaskCompletedDate() {
        return taskCompletedDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskMainType() {
        return taskMainType;
    }

    public String getTaskName() {
        return taskName;
    }

    // setter methods
    public void setTaskCompletedDate(String taskCompletedDate) {
        this.taskCompletedDate = taskCompletedDate;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskMainType(String taskMainType) {
        this.taskMainType = taskMainType;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    // parameterized constructor
    public TaskCompleted(String taskId, String taskName, String taskCompletedDate, String taskMainType) {
        // The argument order matches the field order: id, name, date, main type.
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskCompletedDate = taskCompletedDate;
        this.taskMainType = taskMainType;
    }

}  // TaskCompleted
