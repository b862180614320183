// Stand-in for an obfuscated Glide internal (the loader registry), as a library branch of app/support2/CallbackHolder names it.
package loaders;

public class LoaderArgs {
    public Loader build(Class model, Class data) {
        return new Loader();
    }
}
