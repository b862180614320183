/*
 * Builds a text toast, optionally tinted green or blue and resized, and places it centred over an
 * anchor view rather than in the default spot. The constructor only creates the Toast; makeToast
 * applies styling and position and returns it for the caller to show, and cancel dismisses it.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.R;

public class FloatToast {

    /**
     * A size equal to this value leaves the system text size unchanged.
     */
    public static final float TOAST_TEXT_SIZE_DEFAULT = 0f;

    /**
     * Colour codes for toastColor; any value other than GREEN or BLUE keeps the default toast
     * colours.
     */
    public static final int TOAST_COLOUR_DEFAULT = 0;
    public static final int TOAST_COLOUR_GREEN = 1;
    public static final int TOAST_COLOUR_BLUE = 2;

    private final Context context;
    private final View parentView;
    private final String toastText;
    private final float toastTextSize;
    private final int toastLength;
    private final int toastColor;
    private final Toast toast;

    public FloatToast(Context context, View parentView, String toastText, float toastTextSize, int toastLength, int toastColor) {
        this.context = context;
        this.parentView = parentView;
        this.toastText = toastText;
        this.toastTextSize = toastTextSize;
        this.toastLength = toastLength;
        this.toastColor=toastColor;
        this.toast = Toast.makeText(context,
                toastText,
                toastLength);
    }

    public Toast makeToast() {
        View view = toast.getView();
        // Toast.getView can return null for plain text toasts on newer Android releases; styling
        // is then skipped and only the position is applied.
        if (view != null) {
            TextView text = view.findViewById(android.R.id.message);
            if (toastColor == TOAST_COLOUR_GREEN) {
                view.setBackgroundColor(context.getResources().getColor(R.color.light_green_50));
                text.setTextColor(context.getResources().getColor(R.color.light_green_900));
            } else if (toastColor == TOAST_COLOUR_BLUE) {
                view.setBackgroundColor(context.getResources().getColor(R.color.light_blue_50));
                text.setTextColor(context.getResources().getColor(R.color.light_blue_900));
            }
            if(toastTextSize!=TOAST_TEXT_SIZE_DEFAULT){
                text.setTextSize(toastTextSize);
            }
        }

        int marginHeight = 0;
        int xOffset = 0;
        int yOffset = 0;

        // The anchor's parent must be a View; its height becomes an extra upward shift, so the
        // toast lands above the anchor's centre.
        View parapent = ((View) parentView.getParent());
        marginHeight = parapent.getHeight();

        Rect parViewRect = new Rect();
        boolean visible = parentView.getGlobalVisibleRect(parViewRect);
        // When the anchor is off screen both offsets stay 0 and the toast shows at the screen
        // centre.
        if (visible) {
            int screenCenterX = parentView.getRootView().getRight() / 2;
            int screenCenterY = parentView.getRootView().getBottom() / 2;
            int parViewCenterX = ((parViewRect.right - parViewRect.left) / 2) + parViewRect.left;
            int parViewCenterY = ((parViewRect.bottom - parViewRect.top) / 2) + parViewRect.top;
            // Example: root bottom 2000 gives centre 1000; anchor spanning 400 to 600 has centre
            // 500; with a parent 300 high, yOffset = -(1000 - 500) - 300 = -800.
            if (parViewCenterY <= screenCenterY) {
                yOffset = -(screenCenterY - parViewCenterY) - marginHeight;
            } else {
                yOffset = (parViewCenterY - screenCenterY) - marginHeight;
            }

            // The x offset is the signed distance from screen centre to anchor centre; both
            // branches reduce to parViewCenterX - screenCenterX.
            if (parViewCenterX < screenCenterX) {
                xOffset = -(screenCenterX - parViewCenterX);
            }
            if (parViewCenterX >= screenCenterX) {
                xOffset = (parViewCenterX - screenCenterX);
            }
        }

        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        return toast;
    }

    public void cancel() {
        this.toast.cancel();
    }
}
