/*
 * Handles four kinds of click chosen by actionId, using three untyped slots whose meaning depends
 * on the action. The actions are a bug-report email with the saved screenshot, a plan selection in
 * SubscriptionPlanAdapter, a course choice passed to ExampleGroupBinder, and an auth-method picker
 * action that checks the network first. The slots named screenshot and data hold, in turn, a File
 * and an EditText, a view holder and a package, a theme and a TextView, or the objects the last
 * branch uses. Each cast fails if the caller paired them differently.
 */
package app.dialog;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import app.chart.ExampleGroupBinder;
import app.paywall.PlanViewHolder;
import app.paywall.SubscriptionPlanAdapter;
import app.style.ColorTheme;

public final class MultiClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;
    public final Object screenshot;
    public final Object data;

    public MultiClickListener(Object target, Object screenshot, Object data, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.screenshot = screenshot;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                File attachment = (File) this.screenshot;
                app.dialog.FeedbackDialog feedbackDialog = (app.dialog.FeedbackDialog) this.target;
                EditText descriptionEdit = (EditText) this.data;
                // Get URI for attachment: a content URI under the app's file provider, which the
                // receiving app may read; a file outside the provider's roots throws from the click.
                Uri uri = FileProvider.getUriForFile(
                        feedbackDialog.getContext(),
                        feedbackDialog.getContext().getPackageName() + ".fileprovider",
                        attachment
                );

                Intent i = new Intent(Intent.ACTION_SEND);
                // Developer's email
                i.setType("message/rfc822");
                // EXTRA_EMAIL must be a String array, here with a single recipient. The
                // message/rfc822 type set above steers the chooser toward email apps.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Bug Report");
                // The body is the typed description, then six line breaks, then the error details
                // stored in the dialog's data field.
                String message = descriptionEdit.getText().toString() + "\n\n\n\n\n\n" + ((String) feedbackDialog.data);
                i.putExtra(Intent.EXTRA_TEXT, message);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                // Grants the app the user picks read access to the content URI in EXTRA_STREAM.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                feedbackDialog.getContext().startActivity(
                        Intent.createChooser(i, "Send email...")
                );
                break;
            case 1:
                SubscriptionPlanAdapter adapter = (SubscriptionPlanAdapter) this.target;

                // A value of -1 means the holder is no longer bound to a position, and such taps
                // are ignored.
                int position = ((PlanViewHolder) this.screenshot).getBindingAdapterPosition();
                if (position != -1) { // RecyclerView.NO_POSITION
                    // Both the old and new rows are notified, so each rebinds with its selection
                    // state. For example, moving from row 2 to row 0 redraws rows 2 and 0, and a
                    // previous value of -1 means there was no earlier selection.
                    int previous = adapter.selectedPosition;
                    adapter.selectedPosition = position;

                    if (previous != -1) {
                        adapter.notifyItemChanged(previous);
                    }
                    adapter.notifyItemChanged(adapter.selectedPosition);

                    // The tapped plan's package is then passed to the fragment held by the
                    // expand-state callback.
                    com.revenuecat.purchases.Package rcPackage = (com.revenuecat.purchases.Package) this.data;
                    adapter.expandStateCallback.fragment.showPackage(rcPackage);
                }
                break;
            case 2:
                ExampleGroupBinder chartFragment = (ExampleGroupBinder) this.target;

                // The course name is the TextView's current text, passed along with the theme held
                // in the screenshot slot.
                String courseName = ((TextView) this.data).getText()
                        .toString();
                chartFragment.selectCourse((ColorTheme) this.screenshot, courseName);
                break;
            default:
                AuthMethodPickerActivity authMethodPickerActivity = (AuthMethodPickerActivity) this.target;

                ConnectivityManager manager = (ConnectivityManager) authMethodPickerActivity.getApplicationContext()
                        .getSystemService("connectivity");
                // A connected or connecting network counts as online. A null manager or no active
                // network shows the Snackbar instead.
                if (manager != null
                        && manager.getActiveNetworkInfo()
                        != null
                        && manager.getActiveNetworkInfo()
                        .isConnectedOrConnecting()
                ) {

                    c3.c_2 authViewModel = authMethodPickerActivity.v();
                    c3.b_2 idpResponse = (c3.b_2) this.data;
                    ((o3.c_2) this.screenshot).m(authViewModel.b, authMethodPickerActivity, idpResponse.a);
                } else {
                    // A short Snackbar anchored on the activity's content root, with its text
                    // taken from a string resource.
                    Snackbar.make(
                            authMethodPickerActivity.findViewById(android.R.id.content),
                            authMethodPickerActivity.getString(2131820846),
                            Snackbar.LENGTH_SHORT
                    ).show();
                }
                break;
        }
    }
}
