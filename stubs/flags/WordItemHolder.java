// Stand-in for a Gson object-constructor interface that app/reminders/NotificationScheduler implements in its library
// branch (construct a TreeSet). The code named it holders.WordItemHolder, a name that the practice options' own
// holder class also has; the import was pointed here. The smallest declaration that compiles.
package flags;

public interface WordItemHolder {
    Object construct();
}
