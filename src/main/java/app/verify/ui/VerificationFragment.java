/*
 * Hosts a row of quiz buttons plus a count text and an icon, and keeps each button's enabled state
 * and tint in step with two view models shared through the hosting activity. onViewCreated finds
 * the views, starts every button disabled, attaches click listeners and registers StateObserver
 * and ButtonStateObserver instances on the view model's LiveData. Those observers call back into
 * updateActionButton, updateWordOptionsButton and updateNextButton, which read the current
 * LiveData values and recompute state from them each time. When the view is recreated while a
 * dialog was marked as showing, the paused countdown is resumed here, repeating the logic of
 * DialogDismissListener.
 */
package app.verify.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import model.QuizItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.main.HintTracker;
import app.practice.ExerciseMode;
import app.quiz.QuizViewModel;
import app.quiz.QuizViewModel2;
import app.speech.ViewAnimations;
import app.timer.CountdownState;
import app.timer.CountdownTimer;
import androidx.fragment.app.Fragment;
import ui.ads.AdLoadCallback;

public class VerificationFragment extends Fragment {
    /**
     * updateActionButton swaps its click listener between ButtonClickListener types 2 and 1,
     * depending on which enabling branch ran.
     */
    public MaterialButton actionButton;
    /**
     * Activity-scoped, so its flags and countdown outlive this fragment's view and are shared with
     * the dialog listeners.
     */
    public QuizViewModel2 viewModel;
    public MaterialButton primaryButton;
    /**
     * Found and hidden in onViewCreated, and not used elsewhere in this class.
     */
    public MaterialButton secondaryButton;
    public MaterialButton wordOptionsButton;
    /**
     * Read only for its session field, in updateActionButton.
     */
    public QuizViewModel recoveryViewModel;
    public TextView statusText;
    public ImageView statusIcon;
    /**
     * Set by the Boolean branch of ButtonStateObserver; once it is true, later busy signals skip
     * the slide-out.
     */
    public boolean timerStarted = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131427441, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // requireActivity() throws if the fragment is not attached. The activity scope gives every
        // fragment of that activity the same instances.
        this.viewModel = (QuizViewModel2) new ViewModelProvider(requireActivity()).get(QuizViewModel2.class);
        this.recoveryViewModel = (QuizViewModel) new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        this.secondaryButton = (MaterialButton) view.findViewById(2131230895);
        this.wordOptionsButton = (MaterialButton) view.findViewById(2131230916);
        this.primaryButton = (MaterialButton) view.findViewById(2131230910);
        this.actionButton = (MaterialButton) view.findViewById(2131230909);

        this.statusText = (TextView) view.findViewById(2131230868);
        this.statusIcon = (ImageView) view.findViewById(2131231390);
        HintTracker recoveryTracker = this.viewModel.hintTracker;

        // Everything starts disabled until an observer or an update method enables it.
        applyButtonEnabled(requireContext(), this.primaryButton, false);
        applyButtonEnabled(requireContext(), this.wordOptionsButton, false);
        applyButtonEnabled(requireContext(), this.actionButton, false);
        applyTextColor(requireContext(), this.statusText, false);
        this.statusIcon.setVisibility(View.GONE);

        this.primaryButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.secondaryButton.setVisibility(View.GONE);
        // The view fields above must be set before any observer runs, because the observers
        // dereference them.
        this.viewModel.answerModeLiveData.observe(getViewLifecycleOwner(), new StateObserver(this, 2));
        this.viewModel.inputLiveData.observe(getViewLifecycleOwner(), new StateObserver(this, 3));
        this.wordOptionsButton.setOnClickListener(new ButtonClickListener(this, 3));

        ((MutableLiveData) recoveryTracker.remaining).observe(getViewLifecycleOwner(), new StateObserver(this, 4));
        ((MutableLiveData) recoveryTracker.available).observe(getViewLifecycleOwner(), new StateObserver(this, 5));

        this.viewModel.hintAvailableLiveData.observe(getViewLifecycleOwner(), new StateObserver(this, 6));
        this.viewModel.soundEnabledLiveData.observe(getViewLifecycleOwner(), new StateObserver(this, 7));
        // busyLiveData gets two observers: this one refreshes the buttons, and the
        // ButtonStateObserver below runs the one-time slide-out.
        this.viewModel.busyLiveData.observe(getViewLifecycleOwner(), new StateObserver(this, 0));

        this.viewModel.actionLiveData.observe(getViewLifecycleOwner(), new StateObserver(this, 1));

        // The root view is passed so that the animation targets are looked up on each change.
        this.viewModel.stateLiveData.observe(getViewLifecycleOwner(), new ButtonStateObserver(this, view, 0));

        this.viewModel.busyLiveData.observe(getViewLifecycleOwner(), new ButtonStateObserver(this, view, 1));

        // If a dialog was showing when the state was saved, resume the paused countdown
        if (savedInstanceState != null && this.viewModel.dialogShowing) {
            this.viewModel.dialogShowing = false;
            if (this.viewModel.timerPaused) {
                CountdownState countdown = this.viewModel.countdown;
                if (countdown.paused) {
                    // Whole seconds only: 12999 ms left becomes 12000 ms.
                    int seconds = (int) (countdown.remainingMillis / 1000L);
                    CountDownTimer oldTimer = (CountdownTimer) countdown.timer;
                    if (oldTimer != null) {
                        oldTimer.cancel();
                        countdown.timer = null;
                    }
                    countdown.remainingMillis = seconds * 1000L;
                    countdown.paused = false;
                    CountDownTimer timer = new CountdownTimer(countdown, countdown.remainingMillis);
                    countdown.timer = timer;
                    timer.start();
                }
                // Cleared even if the countdown was not paused.
                this.viewModel.timerPaused = false;
            }
        }
    }

    /**
     * Enables the primary button when the current item reports ready or the session is done. A
     * null item with done not true, or any exception while reading, leaves it disabled.
     */
    public final void updateNextButton() {
        try {
            QuizItem item = this.viewModel.currentItem;
            boolean itemReady = item != null && item.isReady();
            // Also enabled once the session is done, even without an item.
            boolean sessionDone = Boolean.TRUE.equals(this.viewModel.doneLiveData.getValue());
            applyButtonEnabled(requireContext(), this.primaryButton, itemReady || sessionDone);
        } catch (Exception ignored) {
            applyButtonEnabled(requireContext(), this.primaryButton, false);
        }
    }

    /**
     * Checks word options mode, then a finished session, then typed input, and either of the first
     * two disables the button regardless of input. For example, mode null, done false and input
     * "abc" enable it, while input "" disables it.
     */
    public final void updateWordOptionsButton() {
        ExerciseMode mode = (ExerciseMode) this.viewModel.answerModeLiveData.getValue();
        if (mode == ExerciseMode.WORD_OPTIONS) {
            // Not used in word options mode
            applyButtonEnabled(requireContext(), this.wordOptionsButton, false);
            return;
        }

        boolean sessionDone = Boolean.TRUE.equals(this.viewModel.doneLiveData.getValue());
        if (sessionDone) {
            applyButtonEnabled(requireContext(), this.wordOptionsButton, false);
            return;
        }

        // Only enabled once something has been typed
        String input = (String) this.viewModel.inputLiveData.getValue();
        boolean hasInput = input != null && !input.isEmpty();
        applyButtonEnabled(requireContext(), this.wordOptionsButton, hasInput);
    }

    /**
     * Sets the enabled state and picks the icon tint from one of two colour resources. The tint is
     * set on every call, so both states repaint.
     */
    public static void applyButtonEnabled(Context context, MaterialButton button, boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, 2131035430)));
        } else {
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, 2131035431)));
        }
    }

    /**
     * Sets the text colour and a matching tint passed to setBackgroundTintList, and leaves the enabled state
     * alone.
     */
    public static void applyTextColor(Context context, TextView textView, boolean enabled) {
        // Callers pass true only in updateActionButton's two branches that enable the action
        // button.
        if (enabled) {
            textView.setTextColor(ContextCompat.getColor(context, 2131034180));
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131034179));
            ViewCompat.setBackgroundTintList(textView, colorStateList);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, 2131034320));
            ColorStateList colorStateList2 = ColorStateList.valueOf(ContextCompat.getColor(context, 2131034319));
            ViewCompat.setBackgroundTintList(textView, colorStateList2);
        }
    }

    /**
     * Updates the action button, its count text and icon from the hint tracker,
     * the loaded session and the view model flags.
     */
    public final void updateActionButton() {
        // Every path below sets the action button's enabled state and the count text's colours, so
        // repeated calls from the many observers settle on the same result. Only the click
        // listener and the icon bounce are reapplied each time.
        HintTracker tracker = this.viewModel.hintTracker;

        // Disabled while a hint is available
        if (Boolean.TRUE.equals(this.viewModel.hintAvailableLiveData.getValue())) {
            applyButtonEnabled(requireContext(), this.actionButton, false);
            applyTextColor(requireContext(), this.statusText, false);
            this.statusIcon.setVisibility(View.GONE);
            return;
        }

        // Disable button if session is already done
        if (Boolean.TRUE.equals(this.viewModel.doneLiveData.getValue())) {
            applyButtonEnabled(requireContext(), this.actionButton, false);
            applyTextColor(requireContext(), this.statusText, false);
            this.statusIcon.setVisibility(View.GONE);
            return;
        }

        // Here a null value disables the button, whereas a null in the two checks above lets the
        // method continue.
        if (!Boolean.TRUE.equals(this.viewModel.soundEnabledLiveData.getValue())) {
            applyButtonEnabled(requireContext(), this.actionButton, false);
            applyTextColor(requireContext(), this.statusText, false);
            this.statusIcon.setVisibility(View.GONE);
            return;
        }

        // Check multiple conditions for enabling the hint button
        boolean trackerEnabled = Boolean.TRUE.equals(((MutableLiveData) tracker.available).getValue());
        Integer level = (Integer) ((MutableLiveData) tracker.remaining).getValue();
        // For example, a remaining count of 0 or null gives false even when the tracker is
        // available, so control falls to the level check.
        boolean hasLevel = level != null && level.intValue() > 0;
        // Level 1 is the only value the middle branch handles; any other level ends in the default
        // disabled state.
        boolean isHintMode = tracker.level == 1;
        boolean hasSession = this.recoveryViewModel.session != null;

        if (trackerEnabled && hasLevel) {
            this.statusIcon.setVisibility(View.GONE);
            applyButtonEnabled(requireContext(), this.actionButton, true);
            applyTextColor(requireContext(), this.statusText, true);
            // Each call replaces the previous listener, using type 2 here and type 1 in the
            // session branch.
            this.actionButton.setOnClickListener(new ButtonClickListener(this, 2));
        } else if (isHintMode) {
            // In hint mode without available level, check if we have a session
            if (!hasSession) {
                // No session available - disable button
                applyButtonEnabled(requireContext(), this.actionButton, false);
                applyTextColor(requireContext(), this.statusText, false);
                this.statusIcon.setVisibility(View.GONE);

                // Check if session is now available and update
                if (this.recoveryViewModel.session != null) {
                    updateActionButton();
                } else {
                    // Starts an asynchronous rewarded ad load using the string resource as the ad
                    // unit. AdLoadCallback receives the result, and the button stays disabled in
                    // the meantime.
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest request = builder.build();
                    RewardedAd.load(requireContext(), getString(2131821352), request,
                             new AdLoadCallback(this, 1));
                }
            } else {
                // Has session - enable button
                this.statusIcon.setVisibility(View.VISIBLE);
                // Runs each time this branch is reached, so every refresh animates the icon again.
                ViewAnimations.bounce(this.statusIcon);
                applyButtonEnabled(requireContext(), this.actionButton, true);
                applyTextColor(requireContext(), this.statusText, true);
                this.actionButton.setOnClickListener(new ButtonClickListener(this, 1));
            }
        } else {
            // Default state - disable button
            this.statusIcon.setVisibility(View.GONE);
            applyButtonEnabled(requireContext(), this.actionButton, false);
            applyTextColor(requireContext(), this.statusText, false);
        }
    }
}
