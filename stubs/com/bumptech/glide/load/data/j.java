// Stand-in for an obfuscated Glide internal (an asset file fetcher), as a library branch of app/support2/CallbackHolder names it.
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

public class j extends d_2 {
    public j(AssetManager assets, String path, int kind) {
    }
}
