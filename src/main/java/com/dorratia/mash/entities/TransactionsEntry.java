/*
 * Records one payment transaction: payment id, phone number, email, amount, status, and the date
 * and time as separate strings. It is filled either by the seven-argument constructor or field by
 * field after the empty constructor.
 */
package com.dorratia.mash.entities;

public class TransactionsEntry {
    // transactions entry
    String paymentId;
    String phoneNumber;
    long amount;
    String status;
    /**
     * Date and time are held as two separate strings, not as one timestamp.
     */
    String date;
    String time;
    String email;

    // constructors
    public TransactionsEntry() {
    }

    // getter methods
    public long getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    // setter methods
    public void setAmount(int amount) {
        // setAmount takes an int that is widened to the long field, so through this setter only
        // amounts within the int range can be stored, while the constructor accepts any long.
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // parameterized constructors
    public TransactionsEntry(String paymentId, String phoneNumber, long amount, String status, String date, String time, String email) {
        this.paymentId = paymentId;
        this.phoneNumber = phoneNumber;
        this.amount = amount;
        this.status = status;
        this.date = date;
        this.time = time;
        this.email = email;
    }


}  // TransactionsEntry
