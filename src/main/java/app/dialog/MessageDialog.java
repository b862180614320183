/*
 * A configurable dialog whose variant, fixed at construction, selects the style, the width ratio
 * and the layout that buildLayout inflates and wires. Each variant sets an icon and title,
 * inflates its own view, attaches listener objects that receive this dialog, and passes the view
 * to setContent. The public data field carries the object those listeners cast at click time, so
 * it must hold the right type before a button is pressed: an AppConfig for variant 0, a
 * MainMenuHandler for variant 1, a DatabaseBase for variant 2.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.main.MainMenuHandler;
import app.prompt.PromptButtonListener;
import com.veltario.irregularverbs.R;
import com.google.android.material.button.MaterialButton;

/**
 * Диалог с несколькими вариантами разметки; вариант задаётся в конструкторе.
 * Вариант 1 — диалог выхода из приложения с нативной рекламой.
 */
public final class MessageDialog extends BaseDialog {

    /**
     * Builds the exit-dialog variant and supplies the MainMenuHandler that buildLayout uses to
     * load the native ad; callers of the two-argument constructor with variant 1 must set data
     * themselves.
     */
    public MessageDialog(@NonNull Context context) {
        super(context);
        this.variant = 1;
        this.data = new MainMenuHandler(context, 1);
    }

    /**
     * Untyped payload read by the button listeners; nothing here checks its type, so a mismatch
     * shows up as a ClassCastException only when a button is tapped.
     */
    public Object data;

    /**
     * Fixed at construction; getStyle, getWidthRatio and buildLayout all switch on it.
     */
    public final int variant;

    public MessageDialog(@NonNull Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    public int getStyle() {
        return switch (variant) {
            // Variant 3 and any unlisted value share the pause-menu layout in buildLayout, but
            // only 0 and 3 get style 5, so a variant such as 4 keeps the base style.
            case 0, 3 -> 5;
            default -> super.getStyle();
        };
    }

    @Override
    public float getWidthRatio() {
        return switch (variant) {
            case 2 -> this.isLandscape() ? 0.7f : 0.9f;
            default -> super.getWidthRatio();
        };
    }

    @Override
    public final void buildLayout() {
        switch (variant) {
            case 0: {
                // продолжение практики или переход к настройкам уведомлений
                this.prefs.playSound(this.prefs.wrongSoundId);

                this.setIcon(R.drawable.ic_confused);
                this.setTitle(this.getContext().getString(R.string.dialog_confirm_exit_title));

                View v = this.getLayoutInflater().inflate(R.layout.dialogconfim_layuout, null);

                MaterialButton yes = v.findViewById(R.id.buttonYes);
                MaterialButton no = v.findViewById(R.id.buttonNo);

                int color = ContextCompat.getColor(this.getContext(), R.color.colorPrimary);
                // Alpha 51 out of 255 gives the ripple about 20% of the primary color's opacity.
                color = ColorUtils.setAlphaComponent(color, 51);
                yes.setRippleColor(ColorStateList.valueOf(color));
                no.setRippleColor(ColorStateList.valueOf(color));

                // Both buttons share one listener class; only the action number, 0 for yes and 1
                // for no, separates them.
                yes.setOnClickListener(new ButtonClickListener2(this, 0));
                no.setOnClickListener(new ButtonClickListener2(this, 1));

                this.setContent(v);
                break;
            }

            case 1: {
                // диалог выхода
                this.setIcon(R.drawable.ic_exit_dialog);
                this.setTitle(this.getContext().getString(R.string.app_name));

                @SuppressLint("InflateParams")  // используем null
                View v = this.getLayoutInflater().inflate(R.layout.dialog_exit, null);

                final RelativeLayout adContainer = v.findViewById(R.id.small_native_ad_container);
                final MaterialButton yesButton = v.findViewById(R.id.yesButton);

                // The close button only dismisses (action 0), while yes dismisses and starts
                // ExitActivity in a cleared task (action 1).
                v.findViewById(R.id.closeButtonNativeAd).setOnClickListener(new ExitClickListener(this, 0));
                yesButton.setOnClickListener(new ExitClickListener(this, 1));

                // Настройка ProgressBar
                final ProgressBar progressBar = v.findViewById(R.id.progressSmallAd);
                // The spinner is made visible before the ad request so it covers the container
                // until the layout listener added below hides it.
                progressBar.setVisibility(View.VISIBLE); // Показываем ProgressBar по умолчанию
                ((MainMenuHandler) this.data).loadNativeAd(adContainer, 4);

                // Добавляем OnLayoutChangeListener для управления видимостью ProgressBar
                adContainer.addOnLayoutChangeListener(new LayoutChangeListener(progressBar, 0));

                this.setContent(v);
                break;
            }

            case 2: {
                // диалог о человеческих голосах с флажком "не спрашивать"
                this.setIcon(R.drawable.ic_global);
                this.setTitle(this.getContext().getString(R.string.dialog_toast_online_air_title));

                @SuppressLint("InflateParams")  // используем null
                View v = this.getLayoutInflater().inflate(R.layout.dialog_level_up, null);

                MaterialButton offlineButton = v.findViewById(R.id.offlineButton);
                MaterialButton exitButton = v.findViewById(R.id.buttonYes);

                CheckBox doNotShowAgain = v.findViewById(R.id.doNotShowAgainCheckBox);

                offlineButton.setOnClickListener(new DialogClickListener(this, 0));
                exitButton.setOnClickListener(new DialogClickListener(this, 1));

                // The checkbox is passed in as the listener's second object so its checked state
                // can be read and stored at click time.
                doNotShowAgain.setOnClickListener(new MultiClickListener2(0, this, doNotShowAgain));

                this.setContent(v);
                break;
            }

            // Reached by variant 3 and by any value other than 0, 1 or 2; its two buttons are told
            // apart by PromptButtonListener actions 0 and 1.
            default: {
                this.prefs.playSound(this.prefs.wrongSoundId);

                this.setIcon(R.drawable.ic_exit_dialog);
                this.setTitle(this.getContext().getString(R.string.dialog_title_exit));

                View v = this.getLayoutInflater().inflate(R.layout.pause_menu_layout, null);

                MaterialButton resume = v.findViewById(R.id.resumeButton);
                MaterialButton backToVerbs = v.findViewById(R.id.backToMainButton);

                int color = ContextCompat.getColor(this.getContext(), R.color.colorPrimary);
                color = ColorUtils.setAlphaComponent(color, 51);
                resume.setRippleColor(ColorStateList.valueOf(color));
                backToVerbs.setRippleColor(ColorStateList.valueOf(color));

                resume.setOnClickListener(new PromptButtonListener(this, 0));
                backToVerbs.setOnClickListener(new PromptButtonListener(this, 1));

                this.setContent(v);
                break;
            }
        }
    }
}
