package modes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.base.BaseController;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;
import app.session.Session;
import app.ui3.OptionView;
import app.ui3.PromptView;
import app.verify.ui.ModeFragment;

/**
 * The question of ModeFragment: mode 1 shows the verb's three forms with the asked one hidden,
 * mode 0 an example sentence with a slot for it. The forms are drawn again once an answer is
 * checked or the time is up, so the answered form shows. Under the forms, mode 1 keeps the answer
 * slot (OptionView), which shows what is typed or picked and, once checked, how it compares.
 */
public final class ModeController extends BaseController {
    public final int mode;
    public FrameLayout frame;
    public View slot;

    public ModeController(ModeFragment fragment, QuizViewModel2 viewModel, int mode) {
        super(fragment, viewModel);
        this.mode = mode;
        if (mode == 1) {
            viewModel.actionLiveData.observe(fragment.getViewLifecycleOwner(), event -> {
                if (event == QuizEvent.CHECK || event == QuizEvent.TIME_UP) render();
            });
        }
    }

    @Override
    public void attachView(View container) {
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        LinearLayout column = new LinearLayout(group.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        group.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame = new FrameLayout(group.getContext());
        column.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        render();
        if (mode == 1) {
            // Made once (its observers redraw it for each question), then moved to the new column.
            if (slot == null) slot = new OptionView(group.getContext(), viewModel).createView(((ModeFragment) fragment).getViewLifecycleOwner());
            if (slot != null) {
                if (slot.getParent() != null) ((ViewGroup) slot.getParent()).removeView(slot);
                column.addView(slot);
            }
        }
    }

    public void render() {
        if (frame == null) return;
        ModeFragment modeFragment = (ModeFragment) fragment;
        QuizViewModel2 quiz = (QuizViewModel2) viewModel;
        PromptView prompt = new PromptView(frame.getContext(), quiz);
        if (mode == 0) {
            prompt.renderSentence(frame, modeFragment.getViewLifecycleOwner());
        } else {
            Session session = quiz.wordLiveData.getValue();
            if (session != null) prompt.renderConjugation(frame, session);
        }
    }
}
