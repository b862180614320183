package provider;

/**
 * Makes a new object each time it is asked: the fragment of a main tab (also named
 * app.providers.ObjectProvider and T.d_2).
 */
public interface ObjectProvider {
    Object get();
}
