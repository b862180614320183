// Stand-in for an obfuscated Glide internal (an asset fetcher factory), as a library branch of app/support2/CallbackHolder names it.
package loaders;

import android.content.res.AssetManager;

public interface Fetcher {
    com.bumptech.glide.load.data.d_2 createDataFetcher(AssetManager assets, String path);
}
