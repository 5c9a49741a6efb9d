// Stand-in for Play Core's StateUpdatedListener<StateT>.
package x0.d.a.e.a.d;

public interface a<StateT> {
    void onStateUpdate(StateT state);
}
