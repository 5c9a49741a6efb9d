// Stand-in for Play Core's InstallStateUpdatedListener.
package x0.d.a.e.a.b;

public interface c extends x0.d.a.e.a.d.a<b> {
}
