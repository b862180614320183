// Stand-in for the interface a merged library helper (app.util.ParcelHelper) declares it implements; it names no members.
package contracts;

public interface Contract {
}
