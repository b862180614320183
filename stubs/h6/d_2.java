// Stand-in for an obfuscated Firebase Authentication internal (a sign-in credential), as a library branch of
// app/main/UsageTracker names it.
package h6;

public class d_2 {
}
