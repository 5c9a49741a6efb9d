package com.dorratia.mash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/** Reads a value of the Realtime Database once, as the screens' one-shot reads do. */
public final class StoredValues {

    private StoredValues() {
    }

    /** The value at path as plain values (maps, lists, numbers, strings), or null. */
    public static Object read(String path) {
        return read(path, null);
    }

    /** The value at path mapped to type (plain values when type is null), or null. */
    public static <T> T read(String path, Class<T> type) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = type == null ? snapshot.getValue() : snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        T result = (T) value[0];
        return result;
    }
}
