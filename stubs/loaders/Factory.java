// Stand-in for an obfuscated Glide internal (a model loader factory), as a library branch of app/support2/CallbackHolder names it.
package loaders;

public interface Factory {
    Loader createLoader(LoaderArgs args);
}
