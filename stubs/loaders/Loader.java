// Stand-in for an obfuscated Glide internal (a model loader), as a library branch of app/support2/CallbackHolder names it.
package loaders;

public class Loader {
}
