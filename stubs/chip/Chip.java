// Stand-in for Material's Chip as its own checked-change glue sees it (u: the listener the app set on the chip,
// private in the served Chip), as the library branch of app/settings/ui/CheckedChangeListener names it; the app
// never builds that branch. The smallest declaration that compiles.
package chip;

import android.widget.CompoundButton;

public class Chip {
    public CompoundButton.OnCheckedChangeListener u;
}
