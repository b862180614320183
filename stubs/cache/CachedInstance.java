// Stand-in for a library singleton holder whose only trace is a volatile field of app.util.ParcelHelper.
package cache;

public class CachedInstance {
}
