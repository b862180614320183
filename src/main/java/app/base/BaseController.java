package app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.quiz.QuizEvent;

/**
 * Base of the quiz controllers and the views built in code: it holds its host (a fragment or a
 * context) and its view model. controller.BaseController and app.controller.BaseController name
 * this class too.
 */
public class BaseController {
    public final Object context;
    public final Object viewModel;
    // The same host and view model under the names some subclasses use.
    public final Object fragment;
    public final Object model;

    public BaseController(Object context, Object viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        this.fragment = context;
        this.model = viewModel;
    }

    // The layout the controller fills, or 0 when it builds its views in code.
    public int getLayoutId() {
        return 0;
    }

    public void bindView(ViewGroup rootView) {
    }

    // Puts the controller's layout into the container and binds it.
    public void attachView(View container) {
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        if (getLayoutId() != 0) {
            LayoutInflater.from(group.getContext()).inflate(getLayoutId(), group, true);
        }
        bindView(group);
    }

    // A hint and an undo reach the controller's own handlers.
    public void onGameEvent(QuizEvent event) {
        if (event == QuizEvent.HINT) onHint();
        else if (event == QuizEvent.UNDO) onDelete();
    }

    public void onHint() {
    }

    public void onDelete() {
    }
}
