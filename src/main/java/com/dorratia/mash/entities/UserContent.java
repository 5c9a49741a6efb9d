/*
 * Holds a message shown to the user: its heading, its body text and a URL, all strings. It is
 * built empty and filled through setters, or through the three-argument constructor.
 */
package com.dorratia.mash.entities;

public class UserContent {
    // members
    String userMessage;
    String messageHeading;
    String messageUrl;

    // constructors
    public UserContent() {
        // default
    }

    // getter methods
    public String getMessageHeading() {
        return messageHeading;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getUserMessage() {
        return userMessage;
    }

    // setter methods
    public void setMessageHeading(String messageHeading) {
        this.messageHeading = messageHeading;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    // parameterized constructor
    public UserContent(String userMessage, String messageHeading, String messageUrl) {
        // The parameter order is message text, heading, URL; heading and text are both strings, so
        // swapping them compiles without error.
        this.userMessage = userMessage;
        this.messageHeading = messageHeading;
        this.messageUrl = messageUrl;
    }

}  // UserContent
