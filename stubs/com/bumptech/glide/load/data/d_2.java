// Stand-in for an obfuscated Glide internal (a data fetcher), as a library branch of app/support2/CallbackHolder names it.
package com.bumptech.glide.load.data;

public class d_2 {
}
