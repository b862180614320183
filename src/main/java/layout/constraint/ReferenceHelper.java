/*
 * A helper view for ConstraintLayout that can push its own visibility and elevation onto the views
 * it references. Two flags, switched on from XML in g, decide which of these is propagated when
 * the view is attached. Later calls to setVisibility or setElevation, and the layout's e callback,
 * all route to d with the parent layout. Subclasses supply applyConstraints.
 */
package layout.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import B.g_2;

import E.b_2;

public abstract class ReferenceHelper extends b_2 {

    public boolean usesElevation;

    public boolean usesVisibility;

    public ReferenceHelper(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }


    @Override
    public final void e(ConstraintLayout _layout) {
        this.d(_layout);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Nothing is propagated unless at least one flag is set, and only when the direct parent
        // is a ConstraintLayout.
        if (usesVisibility || usesElevation) {
            ViewParent _p = this.getParent();
            if (_p instanceof ConstraintLayout) {
                ConstraintLayout _layout = (ConstraintLayout) _p;
                int _visibility = this.getVisibility();
                float _elevation = this.getElevation();

                int _index = 0;

                // Walks the first b entries of a and resolves each id through the layout's a map;
                // ids with no view there are skipped.
                for (int _num = this.b; _index < _num; ++_index) {
                    int _id = this.a[_index];
                    View _view = (View) _layout.a.get(_id);
                    if (_view != null) {
                        if (this.usesVisibility) {
                            _view.setVisibility(_visibility);
                        }

                        // Elevation is added on top of each view's current translationZ, and only
                        // when positive, so every attach raises it again by the same amount.
                        if (this.usesElevation && _elevation > 0.0F)     {
                            _view.setTranslationZ(_view.getTranslationZ() + _elevation);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void g(AttributeSet _attrs) {
        super.g(_attrs);
        if (_attrs != null) {
            TypedArray _a = this.getContext().obtainStyledAttributes(_attrs, StyleableIds.emptyIdsSecond);
            int _count = _a.getIndexCount();

            for (int _i = 0; _i < _count; ++_i) {
                int _attr = _a.getIndex(_i);
                // Indices are positions in StyleableIds.emptyIdsSecond; the flags are only
                // switched on here and never cleared.
                if (_attr == 6) {
                    this.usesVisibility = true;
                } else if (_attr == 22) {
                    this.usesElevation = true;
                }
            }

            _a.recycle();
        }
    }

    @Override
    public void setElevation(float _elevation) {
        super.setElevation(_elevation);
        ViewParent _p = this.getParent();

        if (_p != null) {
            if (_p instanceof ConstraintLayout) {
                this.d((ConstraintLayout) _p);
            }
        }
    }

    @Override
    public void setVisibility(int _visibility) {
        super.setVisibility(_visibility);
        ViewParent _p = this.getParent();

        if (_p != null && _p instanceof ConstraintLayout) {
            this.d((ConstraintLayout) _p);
        }
    }

    public abstract void applyConstraints(g_2 w,int state_id,int flags);
}
