package com.dorratia.mash.entities;

// the appConfig node; no member of it is read
public class AppConfig {
    public AppConfig() {
        // empty constructor
    }
}  // AppConfig
