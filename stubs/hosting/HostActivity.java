// Stand-in for the activity that hosts app verification (Firebase Auth internals), as TestRepositoryImpl names it.
package hosting;

import android.app.Activity;

public class HostActivity extends Activity {
}
