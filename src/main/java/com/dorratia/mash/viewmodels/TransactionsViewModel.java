/*
 * Records payments and streams them back for display. addPaymentInfo picks one of two Firebase
 * Realtime Database roots by comparing the method with AppConstants.paytmMethod. It writes the
 * entry there under the current user, then PATCHes a copy to a pending path under
 * AppConstants.recordsUrl through the app-wide Volley queue. The user id comes from
 * UserViewModel's static field, so that must hold the signed-in id before any write. The two list
 * getters wrap a user's node in FirebaseQueryLiveData and map each snapshot into a fresh list of
 * TransactionsEntry.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.TransactionsEntry;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.ToastUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

public class TransactionsViewModel extends ViewModel {


    /**
     * Both roots store entries at <root>/<userId>/<id>; PAYMENT_REF holds those saved with
     * AppConstants.paytmMethod and PAYMENT_REF_PAYPAL those saved with any other method.
     */
    private static final DatabaseReference PAYMENT_REF = FirebaseDatabase.getInstance().getReference("paymentsNew");
    private static final DatabaseReference PAYMENT_REF_PAYPAL = FirebaseDatabase.getInstance().getReference("paymentsPaypal");

    /**
     * setValue replaces whatever is already stored at that id, and the HTTP copy is queued right
     * after without waiting for the database write to finish; a null method throws
     * NullPointerException at the equals call.
     */
    public void addPaymentInfo(TransactionsEntry entry, String id,String method) {


        // For example, a method equal to AppConstants.paytmMethod goes to paymentsNew and
        // paymentsPending, while any other string, including an unexpected one, goes to
        // paymentsPaypal and paypalPending.
        if(method.equals(AppConstants.paytmMethod)) {
            PAYMENT_REF.child(UserViewModel.getUserId()).child(id).setValue(entry);
            addToPaytmPending(entry, id);
        }else{
            PAYMENT_REF_PAYPAL.child(UserViewModel.getUserId()).child(id).setValue(entry);
            addToPayPalPending(entry,id);
        }

    }

    /**
     * Builds a body shaped {id: {amount, date, status, time, phoneNumber, paymentId[, email]}} and
     * PATCHes it to <recordsUrl>/paypalPending//<date>/<userId>.json, so the entry's date chooses
     * the folder.
     */
    private void addToPayPalPending(TransactionsEntry entry, String id) {

        String PAYPAL_PENDING = AppConstants.recordsUrl + "/paypalPending//"
                +entry.getDate()+"/"+UserViewModel.getUserId()+".json";

        JSONObject mainObject = new JSONObject();
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("amount", entry.getAmount());
            jobject.put("date", entry.getDate());
            jobject.put("status", entry.getStatus());
            jobject.put("time", entry.getTime());
            jobject.put("phoneNumber", entry.getPhoneNumber());
            jobject.put("paymentId", entry.getPaymentId());
            // The email key is written only when the entry has one; the other six keys are always
            // put.
            if (entry.getEmail() != null) {
                jobject.put("email", entry.getEmail());
            }
            // Nesting under the same id used for the database write keeps both copies under one
            // key.
            mainObject.put(id, jobject);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is serialised once here; the request below is built with a null JSON argument
        // and instead overrides getBody and getBodyContentType to send these UTF-8 bytes. A
        // success response is ignored; a failure only shows a toast, and the database write is not
        // undone.
        final String requestBody = mainObject.toString();
        // Sends the pending entry as a JSON body
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PATCH, PAYPAL_PENDING, null, response -> {
        }, error -> ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection")) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }
        };

        // Queuing is asynchronous, so the method returns before the server answers.
        MyApplication.getInstance().

                addToRequestQueue(request, "tag_json_obj");


    }


    /**
     * Same steps as the PayPal path, but the URL is
     * <recordsUrl>/paymentsPending//<date>/<userId>.json.
     */
    private void addToPaytmPending(TransactionsEntry entry, String id) {

        String PAYTM_PENDING = AppConstants.recordsUrl + "/paymentsPending//"
                +entry.getDate()+"/"+UserViewModel.getUserId()+".json";

        JSONObject mainObject = new JSONObject();
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("amount", entry.getAmount());
            jobject.put("date", entry.getDate());
            jobject.put("status", entry.getStatus());
            jobject.put("time", entry.getTime());
            jobject.put("phoneNumber", entry.getPhoneNumber());
            jobject.put("paymentId", entry.getPaymentId());
            if (entry.getEmail() != null) {
                jobject.put("email", entry.getEmail());
            }
            mainObject.put(id, jobject);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestBody = mainObject.toString();
        // Sends the pending entry as a JSON body
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PATCH, PAYTM_PENDING, null, response -> {
        }, error -> ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection")) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }
        };

        MyApplication.getInstance().

                addToRequestQueue(request, "tag_json_obj");


    }
    /**
     * Deserialises each child of the user's node into a TransactionsEntry in snapshot order; a
     * missing or empty node gives an empty list.
     */
    private class TransactionListMapper implements Function<DataSnapshot, List<TransactionsEntry>> {
        @Override
        public List<TransactionsEntry> apply(DataSnapshot dataSnapshot) {
            List<TransactionsEntry> transactions = new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren())
                transactions.add(snapshot.getValue(TransactionsEntry.class));
            return transactions;
        }
    }
    /**
     * Same conversion as TransactionListMapper, used for the PAYMENT_REF_PAYPAL node.
     */
    private class PayPalTransactionListMapper implements Function<DataSnapshot, List<TransactionsEntry>> {
        @Override
        public List<TransactionsEntry> apply(DataSnapshot dataSnapshot) {
            List<TransactionsEntry> transactions = new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren())
                transactions.add(snapshot.getValue(TransactionsEntry.class));
            return transactions;
        }
    }

    /**
     * Gets transaction list based on account id
     * @return transaction list
     */
    @NonNull
    public LiveData<List<TransactionsEntry>> getTransactionList(String accountId) {
        // Every call builds a separate listener source, and the map re-runs the mapper on each new
        // snapshot, emitting a new list.
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(PAYMENT_REF.child(accountId));
        return Transformations.map(liveData, new TransactionListMapper());
    }
    /**
     * Gets PayPal transaction list based on account id
     * @return transaction list
     */
    @NonNull
    public LiveData<List<TransactionsEntry>> getPayPalTransactionList(String accountId) {
        // Same as getTransactionList, but it reads paymentsPaypal/<accountId>.
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(PAYMENT_REF_PAYPAL.child(accountId));
        return Transformations.map(liveData, new PayPalTransactionListMapper());
    }

}
