// Stand-in for a play-services-measurement flag getter interface that app/reminders/NotificationScheduler implements
// in its library branches (variants 3-15). The smallest declaration that compiles.
package flags;

public interface ArrayProvider {
    Object zza();
}
