/*
 * Sends usage records to REST endpoints as JSON POST requests whose paths end in ".json". Each of
 * the three static methods builds a small map, serializes it with Gson, puts the first date part
 * of the server time into the path and sends the request from an AsyncTask, so the caller never
 * waits on the network. Responses are read and dropped, and an exception only prints a stack trace
 * in the background. Because AsyncTask is used, these methods must be called from the main thread.
 */
package com.dorratia.mash.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorratia.mash.entities.User;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FirebaseLogger {

    /**
     * Records one user action: the action name is the last dot-separated segment of app_type, so
     * "com.app.DailyBonus" posts to a path ending in "DailyBonus.json". The body carries the
     * user's total coins and the second date part as "time"; user and app_type must be non-null.
     */
    public static void logActivity(final Activity context, String app_type, String inApp_type, User user) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final OkHttpClient client = new OkHttpClient();
        final Request request;

        HashMap<String, Object> myMap = new HashMap<>();
        // Pattern.quote is needed because split takes a regex, and a bare "." would match every
        // character. With no dot in app_type the whole string is the name.
        String[] appType = app_type.split(Pattern.quote("."));
        String actionName = appType[appType.length - 1];
        // Index 0 of the parts becomes a path segment and index 1 a body field, so formatDateParts
        // must return at least two parts.
        String[] ServerTime = AppUtils.formatDateParts(AppUtils.getServerTime());
        myMap.put("totalCoins", user.getTotalCoins());
        myMap.put("time", ServerTime[1]);

        // The raw HashMap type makes Gson write each value by its runtime type.
        final RequestBody body = RequestBody.create(JSON,
                new Gson().toJson(myMap,
                        new TypeToken<HashMap>(){}.getType()
                )
        );

        Request.Builder builder = new Request.Builder();
        builder.url(AppConstants.auditDbUrl + "/log/release/activity/" + user.getUid() + "/" + ServerTime[0] + "/" + actionName + ".json");
        // set method to POST with the JSON body
        builder.post(body);
        // creating request
        request = builder.build();

        new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // execute blocks, which is allowed here because doInBackground runs off the
                    // main thread.
                    Response response = client.newCall(request).execute();
                    if(!response.isSuccessful()) {
                        return null;
                    }
                    // The text goes only to onPostExecute, which passes it to the superclass and
                    // does nothing more with it.
                    return response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Posts one game session under the current user id, date part and game id: totalTime goes in
     * "tt", minTime in "cnt", gamePoints in "gp" and the second date part in "ts".
     */
    public static void logGameStats(String gameId, int totalTime, int minTime, int gamePoints) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final OkHttpClient client = new OkHttpClient();
        final Request request;

        HashMap<String, Object> myMap = new HashMap<>();
        String[] ServerTime = AppUtils.formatDateParts(AppUtils.getServerTime());
        myMap.put("tt", totalTime);
        myMap.put("ts", ServerTime[1]);
        myMap.put("cnt", minTime);
        myMap.put("gp", gamePoints);

        final RequestBody body = RequestBody.create(JSON,
                new Gson().toJson(myMap,
                        new TypeToken<HashMap>(){}.getType()
                )
        );

        Request.Builder builder = new Request.Builder();
        // UserViewModel.getUserId is read when the request is built, not when it is sent.
        builder.url(AppConstants.metricsDbUrl + "/release/" + UserViewModel.getUserId() + "/" + ServerTime[0] + "/" + gameId + ".json");
        // set method to POST with the JSON body
        builder.post(body);
        // creating request
        request = builder.build();

        new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Response response = client.newCall(request).execute();
                    if(!response.isSuccessful()) {
                        return null;
                    }
                    return response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Posts a free-form app event, type under "type" and description under "tn", to one path per
     * user and date part, with no per-event segment.
     */
    public static void logAppInfo(String type, String description) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        final OkHttpClient client = new OkHttpClient();
        final Request request;

        HashMap<String, Object> myMap = new HashMap<>();
        String[] ServerTime = AppUtils.formatDateParts(AppUtils.getServerTime());
        myMap.put("type", type);
        myMap.put("tn", description);

        final RequestBody body = RequestBody.create(JSON,
                new Gson().toJson(myMap,
                        new TypeToken<HashMap>(){}.getType()
                )
        );

        Request.Builder builder = new Request.Builder();
        builder.url(AppConstants.metricsDbUrl + "/release/app/" + UserViewModel.getUserId() + "/" + ServerTime[0] + ".json");
        // set method to POST with the JSON body
        builder.post(body);
        // creating request
        request = builder.build();

        new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Response response = client.newCall(request).execute();
                    if(!response.isSuccessful()) {
                        return null;
                    }
                    return response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }
}
