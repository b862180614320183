/*
 * Base for the app's dialogs: it extends Dialog, but layouts are inflated into and shown by a
 * separate inner Dialog held in dialog. show(), cancel() and both cancelable setters forward to
 * that inner dialog. Subclasses supply setContentView() and call showDialog() to apply the shared
 * window setup. A long-press on any view a subclass registers for the context menu copies that
 * view's text to the clipboard, vibrates and shows a toast.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.utilites.BlurBuilder;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.TakeScreenShot;

public abstract class MyDialog extends Dialog {

    protected Activity context;
    /**
     * The dialog users actually see; subclasses must call findViewById and setContentView on this,
     * not on the outer Dialog.
     */
    protected Dialog dialog;

    /**
     * Vibration length in milliseconds for the long-press copy.
     */
    public static  final int VIBRATOR_TIME_IN_MILES = 50;

    protected MyDialog(Activity context) {
        super(context);

        this.context = context;

        dialog = new Dialog(context);
    }

    protected void showDialog() {
        // Must come before setContentView(), since Android refuses window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView();

        if (dialog.getWindow() != null){
            // A transparent background lets the layout's own shape show; the width fills the
            // screen and the height wraps the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    protected abstract void setContentView();

    private void setBlurBackground() {
        Bitmap screenShot = TakeScreenShot.takeScreenShot(context);
        if (screenShot != null){
            if (dialog.getWindow() != null){
                Bitmap blurredBitmap = BlurBuilder.fastBlur(screenShot, 10);
                Drawable backgroundDrawable = new BitmapDrawable(context.getResources(), blurredBitmap);
                dialog.getWindow().setBackgroundDrawable(backgroundDrawable);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MyVibrator.vibrate(context, VIBRATOR_TIME_IN_MILES);
        // The cast requires that only TextViews are registered for the context menu; any other
        // view would throw ClassCastException here.
        TextView textView = (TextView) v;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is available, the copy is skipped but the toast is still shown.
        if (clipboard != null) {
            clipboard.setText(textView.getText());
        }
        Toast.makeText(context, context.getResources().getString(R.string.copy_text), Toast.LENGTH_SHORT).show();
    }
}
