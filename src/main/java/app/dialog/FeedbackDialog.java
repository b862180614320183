/*
 * Shows one of two dialogs, chosen by the constructor: a bug report with a screenshot preview and
 * a description field, or a non-cancelable dialog styled from an IntroScreen. The mode set by each
 * constructor steers getStyle, buildLayout and show. The data field holds the error details in one
 * mode and the IntroScreen in the other. In bug-report mode, buildLayout writes the screenshot to
 * the cache directory and passes that file to the send button's MultiClickListener. In both modes,
 * this dialog is passed to a ClickDispatcher for the remaining button.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.veltario.irregularverbs.R;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.practice.IntroScreen;
import app.ui4.LessonBaseActivity;

public final class FeedbackDialog extends BaseDialog {
    public final int mode;
    public final Object data;
    /**
     * Not final. The bug-report constructor stores the Bitmap here, and ClickDispatcher action 4
     * reads this field back as a LessonState. The IntroScreen constructor leaves it null.
     */
    public Object screenshot;

    public FeedbackDialog(Context context, IntroScreen state) {
        super(context);
        this.mode = 1;
        this.data = state;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public FeedbackDialog(LessonBaseActivity activity, Bitmap screenshot, String fullErrorDetails) {
        super(activity);
        this.mode = 0;
        this.screenshot = screenshot;
        this.data = fullErrorDetails;
    }

    @Override
    public final int getStyle() {
        switch (mode) {
            case 0:
                return 4;
            default:
                IntroScreen state = (IntroScreen) data;
                return state.variant;
        }
    }

    @Override
    public final void buildLayout() {
        switch (mode) {
            case 0:
                header.reset();
                setIcon(R.drawable.ic_bug_report_dialog);
                setTitle(
                        ContextCompat.getString(getContext(), R.string.bug_report_title)
                );

                // Back presses and outside taps cannot cancel the bug report. The IntroScreen mode
                // sets the same flags in its constructor instead.
                setCancelable(false);
                setCanceledOnTouchOutside(false);


                // The preview is a third of each side with filtering, using integer division; for
                // example, 1080x2400 becomes 360x800. The file written below stores the full-size
                // bitmap.
                Bitmap scaledScreenshot = Bitmap.createScaledBitmap(
                        (Bitmap) this.screenshot,
                        ((Bitmap) this.screenshot).getWidth() / 3,
                        ((Bitmap) this.screenshot).getHeight() / 3,
                        true
                );

                // This local File shadows the screenshot field, which keeps the Bitmap. Each build
                // overwrites the same cache file.
                File screenshot = new File(
                        getContext().getCacheDir(),
                        "bug_screenshot.png"
                );

                // PNG is lossless, so the quality value of 100 is ignored. try-with-resources
                // closes the stream even when the write fails.
                try (FileOutputStream out = new FileOutputStream(screenshot)) {
                    ((Bitmap) this.screenshot).compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            out
                    );
                } catch (IOException e) {
                    Toast.makeText(
                            getContext(),
                            "Error saving screenshot",
                            Toast.LENGTH_SHORT
                    ).show();
                    // Nulling the file skips the layout below, so after a write failure the dialog
                    // shows only the reset header, icon and title.
                    screenshot = null;
                }

                if (screenshot != null) {

                    View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_bug_screenshot, null);

                    ImageView previewImageView = dialogLayout.findViewById(R.id.preview_image_view);
                    EditText descriptionEdit = dialogLayout.findViewById(R.id.description_edit);

                    previewImageView.setImageBitmap(scaledScreenshot);
                    // adjustViewBounds keeps the aspect ratio while the image is capped at 600 by
                    // 400 pixels.
                    previewImageView.setAdjustViewBounds(true);
                    previewImageView.setMaxWidth(600);
                    previewImageView.setMaxHeight(400);

                    MaterialButton cancelButton = dialogLayout.findViewById(R.id.cancel_button);
                    MaterialButton sendButton = dialogLayout.findViewById(R.id.send_button);

                    cancelButton.setOnClickListener(new ClickDispatcher(this, 0));
                    // Send receives the saved file and the description field, while cancel only
                    // dismisses the dialog.
                    sendButton.setOnClickListener(new MultiClickListener(this, screenshot, descriptionEdit, 0));

                    setContent(dialogLayout);
                }
                break;
            default:
                header.reset();
                IntroScreen state = (IntroScreen) this.data;
                setIcon(state.layoutRes);
                setTitle(
                        getContext().getString(state.primaryRes)
                );

                View container = getLayoutInflater().inflate(R.layout.dialog_fisrt_time_lesson_offer, null);
                TextView typeTextView = container.findViewById(R.id.type_text_view);
                MaterialButton actionButton = container.findViewById(R.id.action_button);

                typeTextView.setText(state.secondaryRes);

                // titleRes and messageRes are used here as color resources, and the button text
                // and icon share messageRes.
                int containerBgColor = ContextCompat.getColor(getContext(), state.titleRes);
                int buttonTextColor = ContextCompat.getColor(getContext(), state.messageRes);
                int buttonIconColor = ContextCompat.getColor(getContext(), state.messageRes);

                // Set the background and icon colors
                actionButton.setBackgroundTintList(ColorStateList.valueOf(containerBgColor));
                actionButton.setTextColor(buttonTextColor);
                actionButton.setIconTint(ColorStateList.valueOf(buttonIconColor));

                actionButton.setOnClickListener(new ClickDispatcher(this, 4));

                setContent(container);

                break;
        }
    }

    @Override
    public void show() {
        switch (mode) {
            case 0:
                // The glass background is set before super.show, so it is already in place when
                // the dialog appears.
                setBackground(R.drawable.dialog_background_glass);
                super.show();
                break;
            default:
                super.show();
                break;
        }
    }
}
