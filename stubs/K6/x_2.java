// Stand-in for an obfuscated Cloud Firestore internal (a query), as a library branch of app/migration/ProgressSync
// names it.
package K6;

public class x_2 {
}
