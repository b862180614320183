// Stand-in for a library callback interface (a string resolver and a cipher provider) that
// app/reminders/NotificationScheduler implements in its library branches; nothing in the app calls through it. The
// smallest declaration that compiles.
package flags;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface BaseDialog {
    String resolve(String first, String second);

    Object getCipher(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
