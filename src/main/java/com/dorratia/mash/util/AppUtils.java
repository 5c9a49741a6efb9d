/*
 * Static helpers that split a timestamp into date and time strings, turn a JSON object's values or
 * keys into lists with Gson, and estimate the server time from a Firebase offset. The offset is
 * kept in a shared static field that an asynchronous listener fills in. The JSON parsers expect
 * the top-level value to be an object; the value parsers also need every entry to be an object, or
 * getAsJsonObject throws.
 */
package com.dorratia.mash.util;

import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.TaskEntry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class AppUtils {
    /**
     * Holds the server clock's offset from the local clock in milliseconds; 0 until a reading,
     * which leaves the local clock.
     */
    public static double serverTimeOffset;

    // Static method to format date and time
    public static String[] formatDateParts(Long timestamp) {
        // The pattern puts a single space between the date and the time, so the split yields two
        // parts: index 0 in dd_MM_yyyy form and index 1 in HH:mm:ss form.
        String formattedDate = DateFormat.format("dd_MM_yyyy HH:mm:ss", timestamp).toString();
        return formattedDate.split(" ");
    }

    public static ArrayList<TaskEntry> parseTaskList(String json) {
        ArrayList<TaskEntry> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // Keys are dropped; each value is mapped to a TaskEntry in the order Gson iterates the
        // object.
        Set<Map.Entry<String, JsonElement>> jsonSet = parser.parse(json).getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> node : jsonSet)
            list.add(new Gson().fromJson(node.getValue().getAsJsonObject(), TaskEntry.class));
        return list;
    }

    public static ArrayList<String> parseKeys(String json) {
        ArrayList<String> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // Only the top-level keys are collected; nested objects are not visited.
        Set<Map.Entry<String, JsonElement>> jsonSet = parser.parse(json).getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> node : jsonSet)
            list.add(node.getKey());
        return list;
    }

    public static  long getServerTime() {
        // The callback runs later, so the offset read below comes from an earlier reading, not
        // from this call's listener. On the first call it is usually still 0.
        FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    serverTimeOffset = dataSnapshot.getValue(Double.class);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w("UtilsFunc", "Listener was cancelled");
            }
        });
        // An offset of exactly 0 and no reading yet both take the local-clock branch, and both
        // give the same result.
        if (serverTimeOffset != 0) {
            // The offset is truncated toward zero: 1234.9 adds 1234 ms, and -1234.9 adds -1234 ms.
            return System.currentTimeMillis() + Double.valueOf(serverTimeOffset).longValue();
        } else {
            return System.currentTimeMillis();
        }
    }

    public static ArrayList<AllGamesEntry> parseGameList(String json) {
        ArrayList<AllGamesEntry> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // The same shape as parseTaskList, with each value mapped to an AllGamesEntry instead.
        Set<Map.Entry<String, JsonElement>> jsonSet = parser.parse(json).getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> node : jsonSet)
            list.add(new Gson().fromJson(node.getValue().getAsJsonObject(), AllGamesEntry.class));
        return list;
    }
}
