// Stand-in for a library type named only in abstract signatures of app.util.ParcelHelper.
package chain;

public class ContextChain {
}
