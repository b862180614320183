// Stand-in for a renamed RevenueCat internal (the outcome of a billing call), as a library branch of
// app/tasks/DispatchTask names it.
package purchase;

public class BillingOutcome {
}
