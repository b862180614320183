// Stand-in for the Firebase in-app-messaging class-name holder named by app.util.ParcelHelper.
package bridge;

public final class SimpleClassName {
    public final String name;

    public SimpleClassName(String name) {
        this.name = name;
    }
}
