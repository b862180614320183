// Stand-in for a renamed RevenueCat internal (a billing request waiting for the store), as a library branch of
// app/tasks/DispatchTask names it.
package billing;

public class BillingRequest {
}
