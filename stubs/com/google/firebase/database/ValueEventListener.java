/* Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): the value listener. */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
