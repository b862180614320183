/*
 * Gives dialogs a shared frame: a header row with icon, title and optional close button above a
 * content area that subclasses fill. The constructor inflates the frame, caches its views and
 * sizes the window width as a fraction of screen width taken from getWidthRatio. Each show() sets
 * background and padding from the getStyle and getPaddings hooks, resets the header, calls the
 * subclass's buildLayout, then hides the icon, title or whole header when buildLayout left them
 * empty, and finally fades and scales the window in.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.main.SoundManager;
import app.speech.ViewAnimations;
import app.util.OptionKeys;

public abstract class BaseDialog extends Dialog {
   public final LinearLayout containerLayout;
   public final TextView titleView;
   public final LinearLayout contentContainer;
   public final LinearLayout headerLayout;
   public final MaterialButton closeButton;
   public final ImageView iconView;
   /**
    * Sound player handed to subclasses, which play a cue from buildLayout.
    */
   public final SoundManager prefs;
   // Puts the header back before a subclass fills it again on each show().
   public final Header header = new Header();

   /**
    * getWidthRatio is called here, before any subclass constructor body runs, so an override sees
    * subclass fields still at their default values.
    */
   public BaseDialog(Context context) {
      super(context);
      this.prefs = SoundManager.getInstance(context);
      this.setContentView(2131427414);
      this.containerLayout = (LinearLayout)this.findViewById(2131231010);
      this.headerLayout = (LinearLayout)this.findViewById(2131231156);
      this.iconView = (ImageView)this.findViewById(2131231008);
      this.titleView = (TextView)this.findViewById(2131231009);
      this.contentContainer = (LinearLayout)this.findViewById(2131231155);
      this.closeButton = (MaterialButton)this.findViewById(2131231007);
      Window window = this.getWindow();
      if (window != null) {
         WindowManager.LayoutParams attributes = window.getAttributes();
         int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
         // The cast truncates toward zero: a 1080 px wide portrait screen at ratio 0.8 gives 864
         // px; 2000 px in landscape at 0.6 gives 1200 px.
         attributes.width = (int)((float)widthPixels * this.getWidthRatio());
         attributes.height = -2;
         window.setAttributes(attributes);
      }

   }

    /**
     * Returns left, top, right, bottom in the order show() passes them to setPadding; right
     * mirrors left and bottom mirrors top.
     */
    public int[] getPaddings() {
      int[] paddings = new int[4];
      paddings[0] = this.getContext().getResources().getDimensionPixelSize(2131099732);
      paddings[1] = this.getContext().getResources().getDimensionPixelSize(2131099736);
      paddings[2] = paddings[0];
      paddings[3] = paddings[1];
      return paddings;
   }

   /**
    * Read by show() to pick the background and by setIcon and setTitle to pick colors; those two
    * accept only 1 to 5 and throw for any other value.
    */
   public int getStyle() {
      return 1;
   }

   /**
    * Fraction of screen width the window takes: 0.6 in landscape, 0.8 otherwise.
    */
   public float getWidthRatio() {
      return this.isLandscape() ? 0.6F : 0.8F;
   }

   public final boolean isLandscape() {
      return this.getContext().getResources().getConfiguration().orientation == 2;
   }

   /**
    * The drawable goes on the inner container, while the window's own background is replaced by a
    * fixed framework resource, so the container is what carries the dialog's look.
    */
   public final void setBackground(int backgroundRes) {
      if (this.containerLayout != null) {
         this.containerLayout.setBackgroundResource(backgroundRes);
      }

      Window window = this.getWindow();
      if (window != null) {
         window.setBackgroundDrawableResource(17170445);
      }

   }

   public final void hideHeader() {
      if (this.headerLayout != null) {
         this.headerLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Close clicks go through ClickDispatcher with code 3; the listener is set again on each call.
    */
   public final void showCloseButton() {
      if (this.closeButton != null) {
         this.closeButton.setVisibility(View.VISIBLE);
         this.closeButton.setOnClickListener(new ClickDispatcher(this, 3));
      }

   }

   /**
    * Clearing first makes each call replace rather than append, which matters because buildLayout
    * runs on every show().
    */
   public final void setContent(View view) {
      if (this.contentContainer != null) {
         this.contentContainer.removeAllViews();
         this.contentContainer.addView(view);
      }

   }

   /**
    * Making the icon visible is needed because an earlier show() may have hidden it. Tint follows
    * the style: 2 and 3 share one color; a style outside 1 to 5 throws after the image is already
    * set.
    */
   public final void setIcon(int iconRes) {
      if (this.iconView != null) {
         this.iconView.setVisibility(View.VISIBLE);
         this.iconView.setImageResource(iconRes);
         Context context = this.getContext();
         int style = this.getStyle();
         int colorRes;
         if (style == 1) {
            colorRes = 2131035317;
         } else if (style == 2 || style == 3) {
            colorRes = 2131034137;
         } else if (style == 4) {
            colorRes = 2131034322;
         } else if (style == 5) {
            colorRes = 2131035446;
         } else {
            // no icon color for other styles
            throw null;
         }
         this.iconView.setColorFilter(context.getColor(colorRes));
      }

   }

   /**
    * Styles 1 to 4 share one text color and 5 gets its own; any other style throws after the text
    * is already set.
    */
   public final void setTitle(String title) {
      if (this.titleView != null) {
         this.titleView.setVisibility(View.VISIBLE);
         this.titleView.setText(title);
         Context context = this.getContext();
         int style = this.getStyle();
         int colorRes = 2131034334;
         if (style != 1 && style != 2 && style != 3 && style != 4) {
            if (style != 5) {
               // no title color for other styles
               throw null;
            }
            colorRes = 2131035445;
         }
         this.titleView.setTextColor(context.getColor(colorRes));
      }

   }

   @Override
   public void show() {
      // Background is applied before the window is shown; padding follows once it is.
      this.setBackground(OptionKeys.backgroundFor(this.getStyle()));
      super.show();
      if (this.containerLayout != null) {
         int[] paddings = this.getPaddings();
         this.containerLayout.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
      }

      // The reset must come before buildLayout so the emptiness checks below see only what this
      // build set. Example: a subclass that calls only setTitle leaves no drawable, so the icon is
      // hidden but the header stays. Unlike the setters, these checks need the header views to
      // exist in the layout.
      this.header.reset();
      this.buildLayout();
      boolean hasIcon = this.iconView.getDrawable() != null;
      boolean hasTitle = this.titleView.getText() != null && !this.titleView.getText().toString().isEmpty();
      if (!hasIcon) {
         this.iconView.setVisibility(View.GONE);
      }

      if (!hasTitle) {
         this.titleView.setVisibility(View.GONE);
      }

      if (!hasIcon && !hasTitle) {
         this.headerLayout.setVisibility(View.GONE);
      }

      // The entry animation runs after buildLayout, so it covers the finished content.
      Window window = this.getWindow();
      if (window != null) {
         View decorView = window.getDecorView();
         AccelerateInterpolator accelerateInterpolator = ViewAnimations.accelerateInterpolator;
         if (decorView != null) {
            // fade and scale the dialog in
            decorView.setAlpha(0.0F);
            decorView.setScaleX(0.8F);
            decorView.setScaleY(0.8F);
            decorView.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(300L).setInterpolator(ViewAnimations.decelerateInterpolator).start();
         }
      }

   }

   /**
    * Runs on every show() after the header reset; implementations fill the body with setContent
    * and may call setIcon or setTitle, whose presence decides header visibility.
    */
   public abstract void buildLayout();

   /**
    * show() hides the header parts left empty; reset() shows the header again with no icon and no
    * title, so what buildLayout sets decides again what stays hidden.
    */
   public final class Header {
      public final void reset() {
         headerLayout.setVisibility(View.VISIBLE);
         iconView.setImageDrawable(null);
         titleView.setText("");
      }
   }
}
