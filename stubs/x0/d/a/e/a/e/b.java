// Stand-in for Play Core's OnSuccessListener<ResultT>.
package x0.d.a.e.a.e;

public interface b<ResultT> {
    void a(ResultT result);
}
