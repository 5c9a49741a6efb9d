/*
 * Reads and writes the current user's personalized message under personalizedMessage, keyed by the
 * id from UserViewModel.getUserId(). The getter maps each snapshot to a UserContent.
 */
package com.dorratia.mash.viewmodels;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.UserContent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class PersonalizedMessageViewModel extends ViewModel {
    private static final DatabaseReference PERSONALIZED_MESSAGE = FirebaseDatabase.getInstance().getReference("personalizedMessage");

    public LiveData<UserContent> getUserMessage() {
        // The user id is read when this method is called, so a LiveData created before the user
        // changes still follows the earlier user.
        return Transformations.map(new FirebaseQueryLiveData(PERSONALIZED_MESSAGE.child(UserViewModel.getUserId())), new UserMessageParser());
    }


    public void setUserMessage(UserContent userContent) {
        // setValue replaces the user's whole message node with this object.
        PERSONALIZED_MESSAGE.child(UserViewModel.getUserId()).setValue(userContent);
    }

    //Parsers
    private class UserMessageParser implements Function<DataSnapshot, UserContent> {
        @Override
        public UserContent apply(DataSnapshot dataSnapshot) { return dataSnapshot.getValue(UserContent.class); }
    }
}
