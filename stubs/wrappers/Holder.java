// Stand-in for an obfuscated Kotlin internal (a function holder), as a library branch of app/support2/CallbackHolder names it.
package wrappers;

public class Holder {
    public Object function;
}
