package app.presenter;

import androidx.lifecycle.r_2;

/**
 * An r_2 that also exposes its Presenter through getPresenter.
 */
public interface PresenterOwner
        extends r_2 {
    Presenter getPresenter();
}
