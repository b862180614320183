/*
 * Copies styled XML attributes into four public fields in one pass over only the attributes
 * actually present, so each field keeps its prior value when its attribute is missing.
 */
package layout.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import E.m_2;

public final class LayoutAttributes {

    public float ratio;

    public int priority;

    public float scale;

    public int mode;


    public final void parseAttributes(Context _context, AttributeSet _attrs) {
        TypedArray _a = _context.obtainStyledAttributes(_attrs, StyleableIds.mainAttrIds);
        int _count = _a.getIndexCount();

        for (int _i = 0; _i < _count; ++_i) {
            // getIndex returns a position within StyleableIds.mainAttrIds, so 1 means its second
            // entry and 0 its first; reordering that array changes which field each value lands
            // in.
            int _attr = _a.getIndex(_i);

            if (_attr == 1) {
                this.ratio = _a.getFloat(_attr, this.ratio);
            } else if (_attr == 0) {
                // the raw attribute value is mapped through a lookup table
                int _v = this.mode = _a.getInt(_attr, this.mode);
                this.mode = m_2.d[_v];
            } else if (_attr == 4) {
                this.priority = _a.getInt(_attr, this.priority);
            } else if (_attr == 3) {
                this.scale = _a.getFloat(_attr, this.scale);
            }
        }

        _a.recycle();
    }
}
