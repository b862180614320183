// Stand-in for an obfuscated Kotlin internal (a function of an argument array), as a library branch of app/support2/CallbackHolder names it.
package lambdas;

public interface ArgsFunction {
    Object apply(Object[] args);
}
