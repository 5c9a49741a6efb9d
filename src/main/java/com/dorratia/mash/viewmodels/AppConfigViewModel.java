/*
 * Exposes the appConfig node of the Firebase Realtime Database as LiveData<AppConfig>.
 * FirebaseQueryLiveData supplies DataSnapshots, and AppConfigParser maps each snapshot to an
 * AppConfig.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.AppConfig;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AppConfigViewModel extends ViewModel{
    private static final DatabaseReference APP_CONFIG_REF = FirebaseDatabase.getInstance().getReference("appConfig");



    @NonNull
    public LiveData<AppConfig> getAppConfig() {
        // Each call builds a new query LiveData and mapping, so a caller should keep the returned
        // object rather than call this again for every observer.
        return Transformations.map(new FirebaseQueryLiveData(APP_CONFIG_REF), new AppConfigParser());
    }

    //Parsers
    private class AppConfigParser implements Function<DataSnapshot, AppConfig> {
        @Override
        public AppConfig apply(DataSnapshot dataSnapshot) { return dataSnapshot.getValue(AppConfig.class); }
    }
}
