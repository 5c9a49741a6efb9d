package com.dorratia.mash.entities;

// an entry of a user's earnings; only named as a User constructor parameter type
public class EarningHistory {
}  // EarningHistory
