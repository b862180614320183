// Stand-in for an obfuscated Glide internal (an asset or resource loader), as a library branch of app/support2/CallbackHolder names it.
package loaders;

import android.content.Context;
import android.content.res.AssetManager;

public class AssetDataFetcher extends Loader {
    public AssetDataFetcher(int kind, AssetManager assets, Fetcher fetcher) {
    }

    public AssetDataFetcher(Context context, Loader delegate) {
    }
}
