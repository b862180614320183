// Stand-in for Material's BottomSheetDialog with the fields its edge-to-edge insets listener reads (private in the
// library), as a library branch of app/speech/TtsManager names it. The smallest declaration that compiles.
package sheets;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialog extends Dialog {
    public BottomSheetBehavior behavior;
    public FrameLayout bottomSheet;
    public EdgeToEdgeCallback edgeToEdgeCallback;

    public BottomSheetDialog(Context context) {
        super(context);
    }
}
