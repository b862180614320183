// Stand-in for an obfuscated executor internal, as a library branch of app/tasks/DispatchTask names it.
package work;

public class PermitRef {
}
