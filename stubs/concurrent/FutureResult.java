// Stand-in for an obfuscated Mobile Ads internal (a future), as a library branch of app/support2/CallbackHolder names it.
package concurrent;

public class FutureResult {
}
