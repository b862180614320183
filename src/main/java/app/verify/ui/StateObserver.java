/*
 * Keeps VerificationFragment's buttons and status views in step with the view model's LiveData,
 * using one instance per source with the type chosen at registration. Most types just ask the
 * fragment to recompute a button through its update methods. Type 0 refreshes all three buttons
 * when a Boolean turns true, type 4 also shows the remaining count, and type 2 also hides or shows
 * the word options button. Type 1 handles QuizEvent ordinals by setting button states directly
 * through the fragment's static helpers.
 */
package app.verify.ui;

import androidx.lifecycle.Observer;

import app.dialog.TaskRunnable;
import app.practice.ExerciseMode;
import app.quiz.AdvanceMode;
import app.quiz.QuizEvent;

public final class StateObserver implements Observer {
    /**
     * Matches the registrations in onViewCreated: 0 busy, 1 action events, 2 answer mode, 3 input,
     * 4 remaining count, 5 tracker availability, 6 hint availability, 7 sound. Type 7 and any
     * unknown type reach the default branch.
     */
    public final int type;
    public final VerificationFragment fragment;

    public StateObserver(VerificationFragment verificationFragment, int type) {
        this.type = type;
        this.fragment = verificationFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0: {
                Boolean bool = (Boolean) obj;
                VerificationFragment fragment = this.fragment;
                fragment.getClass();
                // Only a true value triggers a refresh; false or null leaves the buttons as they
                // are.
                if (Boolean.TRUE.equals(bool)) {
                    fragment.updateActionButton();
                    fragment.updateWordOptionsButton();
                    fragment.updateNextButton();
                }
                return;
            }
            case 1: {
                QuizEvent quizEvent = (QuizEvent) obj;
                VerificationFragment fragment = this.fragment;
                fragment.getClass();
                // A null event is ignored, and so are ordinals 3, 6 and any above 7.
                if (quizEvent != null) {
                    switch (quizEvent.ordinal()) {
                        case 0:
                            fragment.updateActionButton();
                            fragment.updateWordOptionsButton();
                            fragment.updateNextButton();
                            break;
                        case 1: {
                            boolean done = Boolean.TRUE.equals(fragment.viewModel.doneLiveData.getValue());
                            boolean answerCorrect = fragment.viewModel.isAnswerCorrect();
                            AdvanceMode advanceMode = (AdvanceMode) fragment.viewModel.advanceModeLiveData.getValue();
                            if (advanceMode == null) {
                                // A missing advance mode counts as ALWAYS_NEXT, which makes both
                                // actionEnabled and wordOptionsEnabled false.
                                advanceMode = AdvanceMode.ALWAYS_NEXT;
                            }
                            AdvanceMode onlyIfCorrect = AdvanceMode.ONLY_IF_CORRECT;
                            // True only for ONLY_IF_CORRECT with a wrong answer and an unfinished
                            // session. For example, a correct answer gives false.
                            boolean actionEnabled = advanceMode == onlyIfCorrect && !answerCorrect && !done;
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.actionButton, actionEnabled);
                            VerificationFragment.applyTextColor(fragment.requireContext(), fragment.statusText, false);
                            boolean wordOptions = (ExerciseMode) fragment.viewModel.answerModeLiveData.getValue() == ExerciseMode.WORD_OPTIONS;
                            String str = (String) fragment.viewModel.inputLiveData.getValue();
                            boolean hasInput = str != null && !str.isEmpty();
                            // The same condition, plus word options mode off and non-empty input.
                            // Null or "" input gives false.
                            boolean wordOptionsEnabled = !wordOptions && !done && advanceMode == onlyIfCorrect && !answerCorrect && hasInput;
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.wordOptionsButton, wordOptionsEnabled);
                            fragment.updateNextButton();
                            // 8 is View.GONE.
                            fragment.statusIcon.setVisibility(8);
                            break;
                        }
                        case 2:
                            // Disables every button and uses the dimmed colours for the count
                            // text.
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.actionButton, false);
                            VerificationFragment.applyTextColor(fragment.requireContext(), fragment.statusText, false);
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.wordOptionsButton, false);
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.primaryButton, false);
                            fragment.statusIcon.setVisibility(8);
                            break;
                        case 4:
                            fragment.updateActionButton();
                            break;
                        case 5:
                            // Posted on the action button's queue to run after 150 ms instead of
                            // immediately.
                            fragment.actionButton.postDelayed(new TaskRunnable(fragment, 13), 150L);
                            break;
                        case 7:
                            // Only the primary button stays usable.
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.primaryButton, true);
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.wordOptionsButton, false);
                            VerificationFragment.applyButtonEnabled(fragment.requireContext(), fragment.actionButton, false);
                            VerificationFragment.applyTextColor(fragment.requireContext(), fragment.statusText, false);
                            fragment.statusIcon.setVisibility(8);
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            case 2: {
                VerificationFragment fragment = this.fragment;
                // Word options mode hides the button with GONE (8); any other mode, including
                // null, shows it.
                fragment.wordOptionsButton.setVisibility(((ExerciseMode) obj) == ExerciseMode.WORD_OPTIONS ? 8 : 0);
                fragment.updateWordOptionsButton();
                return;
            }
            case 3:
                // Typed input decides whether word options is enabled.
                this.fragment.updateWordOptionsButton();
                return;
            case 4: {
                Integer num = (Integer) obj;
                VerificationFragment fragment = this.fragment;
                fragment.getClass();
                if (num != null) {
                    fragment.statusText.setText(String.valueOf(num));
                    // A count of 0 hides the text with INVISIBLE (4), which keeps its layout
                    // space; a count of 3 shows "3". The action button is recomputed because its
                    // enabled state depends on this count.
                    fragment.statusText.setVisibility(num.intValue() == 0 ? 4 : 0);
                    fragment.updateActionButton();
                    return;
                }
                return;
            }
            case 5:
                // Availability, hint and sound changes all feed the checks in updateActionButton.
                this.fragment.updateActionButton();
                return;
            case 6:
                this.fragment.updateActionButton();
                return;
            default:
                this.fragment.updateActionButton();
                return;
        }
    }
}
