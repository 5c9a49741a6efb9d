// Stand-in for Play Core's Task<ResultT>, already complete with its result:
// a(listener) = addOnSuccessListener, which hands the result to the listener.
package x0.d.a.e.a.e;

public class c<ResultT> {
    private final ResultT result;

    public c(ResultT result) {
        this.result = result;
    }

    public c<ResultT> a(b<? super ResultT> listener) {
        listener.a(result);
        return this;
    }
}
