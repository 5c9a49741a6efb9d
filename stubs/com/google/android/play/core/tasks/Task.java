// Stand-in for Play Core's Task<ResultT>, already complete with its result: addOnSuccessListener hands
// the result to the listener.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        listener.onSuccess(result);
        return this;
    }
}
