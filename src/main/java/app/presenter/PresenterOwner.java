package app.presenter;

import androidx.lifecycle.LifecycleOwner;

/**
 * A LifecycleOwner that also exposes its Presenter through getPresenter.
 */
public interface PresenterOwner
        extends LifecycleOwner {
    Presenter getPresenter();
}
