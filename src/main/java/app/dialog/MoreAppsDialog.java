/*
 * Serves two different dialogs through one class, chosen by which constructor runs. Mode 0
 * presents a Course with its icon, title and description, an open button routed to ClickDispatcher
 * code 2 and a close button, and cannot be cancelled. Mode 1 shows a detail page and a progress
 * row built from an activity, a view model and a Session; replaceWithView later swaps that
 * progress row in place. The Object fields hold different types per mode and are cast back when
 * read, so each may be read only in its own mode.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.MainActivity;
import com.google.android.material.button.MaterialButton;

import app.practice.Course;
import app.session.Session;
import app.ui3.DetailPageView;
import app.ui3.ProgressRowView;
import app.util.OptionKeys;

public final class MoreAppsDialog extends BaseDialog {
   /**
    * Holds the Course in mode 0 and the Activity in mode 1.
    */
   public final Object activity;
   /**
    * The store query string in mode 0, the view model in mode 1.
    */
   public final Object courseKey;
   public final int mode;
   /**
    * A URL prefix string in mode 0, the Session in mode 1.
    */
   public final Object verbsAppStoreUrl;
   /**
    * In mode 1, the progress view currently in the layout, which replaceWithView replaces; mode 0
    * sets it to a scheme string.
    */
   public Object currentView;

    public MoreAppsDialog(MainActivity mainActivity, Course course) {
      super(mainActivity);
       this.mode = 0;
      this.activity = course;
      this.verbsAppStoreUrl = "http://play.google.com/store/apps/";
      this.currentView = "market://";
      // The query combines course.key with fixed referrer parameters.
      this.courseKey = OptionKeys.join (new StringBuilder("details?id=com.example."), course.key, "&referrer=utm_source%3Dmore_apps_dialog%26utm_medium%3Dirregularverbs");
      this.setCancelable(false);
   }

   /**
    * Unlike mode 0, this mode leaves the dialog cancelable.
    */
   public MoreAppsDialog(Activity activity, androidx.lifecycle.AndroidViewModel levelChart, Session session) {
      super(activity);
       this.mode = 1;
       this.activity = activity;
       this.courseKey = levelChart;
       this.verbsAppStoreUrl = session;
   }

   @Override
   public final void buildLayout() {
       switch (this.mode) {
           case 0:
               this.setTitle(this.getContext().getString(2131821275));
               View contentView = this.getLayoutInflater().inflate(2131427425, (ViewGroup) null);
               ImageView iconImage = (ImageView) contentView.findViewById(2131231581);
               TextView titleText = (TextView) contentView.findViewById(2131231582);
               TextView descriptionText = (TextView) contentView.findViewById(2131231580);
               MaterialButton openButton = (MaterialButton) contentView.findViewById(2131231138);
               Course course = (Course) this.activity;
               iconImage.setImageResource(course.iconRes);
               titleText.setText(this.getContext().getString(course.titleRes));
               descriptionText.setText(this.getContext().getString(course.descriptionRes));
               openButton.setOnClickListener(new ClickDispatcher(this, 2));
               this.showCloseButton();
               this.setContent(contentView);
               break;
           default:
               View rootView = LayoutInflater.from(this.getContext()).inflate(2131427427, (ViewGroup) null, false);
               this.setContent(rootView);
               LinearLayout detailLayout = (LinearLayout) rootView.findViewById(2131231634);
               Activity activity = (Activity) this.activity;
               androidx.lifecycle.AndroidViewModel levelChart = (androidx.lifecycle.AndroidViewModel) this.courseKey;
               Session session = (Session) this.verbsAppStoreUrl;
               DetailPageView detailPageView = new DetailPageView(activity, levelChart, session);
               // The activity passed in must also be a LifecycleOwner, or this cast
               // fails.
               androidx.lifecycle.LifecycleOwner owner = (androidx.lifecycle.LifecycleOwner) activity;
               detailLayout.addView(detailPageView.buildContent(owner));
               FrameLayout progressContainer = (FrameLayout) rootView.findViewById(2131231367);
               // The row starts at session.id; replaceWithView rebuilds it at another position
               // with the same kind of callback.
               ProgressRowView progressRowView = new ProgressRowView(activity, levelChart, session.id, new ContentCommitCallback(this, 1));
               // Kept so replaceWithView can find and swap this exact view.
               this.currentView = progressRowView.buildProgressView(owner);
               progressContainer.addView((View) this.currentView);
               this.showCloseButton();
       }
   }

    /**
     * Mode 0 drops side padding so its content spans the full width; mode 1 keeps side padding but
     * drops the bottom.
     */
    @Override
    public final int[] getPaddings() {
        switch (this.mode) {
            case 0:
                int[] paddings = new int[4];
                paddings[0] = 0;
                paddings[1] = this.getContext().getResources().getDimensionPixelSize(2131099736);
                paddings[2] = 0;
                paddings[3] = paddings[1];
                return paddings;
            default:
                int[] sidePaddings = new int[4];
                sidePaddings[0] = this.getContext().getResources().getDimensionPixelSize(2131099732);
                sidePaddings[1] = this.getContext().getResources().getDimensionPixelSize(2131099736);
                sidePaddings[2] = sidePaddings[0];
                sidePaddings[3] = 0;
                return sidePaddings;
        }
    }

    /**
     * Portrait is 0.9 in both branches, so a 1080 px screen gives 972 px. Mode 0 in landscape is
     * 0.55 at 480 dpi or more, otherwise 0.6.
     */
    @Override
    public final float getWidthRatio() {
        switch (this.mode) {
            case 0: {
                boolean highDensity;
                if (this.getContext().getResources().getDisplayMetrics().densityDpi >= 480) {
                    highDensity = true;
                } else {
                    highDensity = false;
                }

                if (highDensity) {
                    return this.isLandscape() ? 0.55F : 0.9F;
                }

                return this.isLandscape() ? 0.6F : 0.9F;
            }
            default:
                return this.isLandscape() ? 0.7F : 0.9F;
        }
    }

   /**
    * Does nothing unless currentView is attached to a ViewGroup. The old child index is kept so
    * the new row lands in the same slot: a view at index 1 of 3 is replaced at index 1. Needs the
    * mode 1 field types.
    */
   public static void replaceWithView(MoreAppsDialog dialog, int position) {
      if (dialog.currentView != null && ((View)dialog.currentView).getParent() instanceof ViewGroup) {
         ViewGroup parent = (ViewGroup)((View)dialog.currentView).getParent();
         int index = parent.indexOfChild((View)dialog.currentView);
         parent.removeView((View)dialog.currentView);
         ContentCommitCallback callback = new ContentCommitCallback(dialog, 1);
         androidx.lifecycle.AndroidViewModel levelChart = (androidx.lifecycle.AndroidViewModel)dialog.courseKey;
         Activity activity = (Activity)dialog.activity;
         ProgressRowView progressRowView = new ProgressRowView(activity, levelChart, position, callback);
         dialog.currentView = progressRowView.buildProgressView((androidx.lifecycle.LifecycleOwner)activity);
         parent.addView((View)dialog.currentView, index);
      }

   }
}
