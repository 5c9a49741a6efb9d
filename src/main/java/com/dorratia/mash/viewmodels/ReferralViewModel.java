/*
 * Maps referral codes to their ReferralUser under referralCodes. Codes are written with setValue
 * and read through a FirebaseQueryLiveData mapped by ReferralParser.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.ReferralUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ReferralViewModel extends ViewModel {
    private static final DatabaseReference REFERRAL_CODES = FirebaseDatabase.getInstance().getReference("referralCodes");


    public void setReferralCodes(String referralCode, ReferralUser referralUser) {
        // The code itself is the key, so writing an existing code replaces the user stored for it.
        REFERRAL_CODES.child(referralCode).setValue(referralUser);
    }

    @NonNull
    public LiveData<ReferralUser> getReferralUserDetails(String referralCode){
        // An unknown code yields a snapshot with no value, and the parser passes on whatever
        // getValue returns for it.
        return Transformations.map(new FirebaseQueryLiveData(REFERRAL_CODES.child(referralCode)), new ReferralParser());
    }

    private class ReferralParser implements Function<DataSnapshot, ReferralUser> {
        @Override
        public ReferralUser apply(DataSnapshot dataSnapshot) { return dataSnapshot.getValue(ReferralUser.class); }
    }
}
