// Stand-in for the registry that the renamed androidx copy app/presenter/PresenterOwner hands out (savedstate's
// SavedStateRegistry, a guess). The smallest declaration that compiles.
package app.presenter;

public interface Presenter {
}
