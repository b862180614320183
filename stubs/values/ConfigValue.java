// Stand-in for the type that Firebase sessions' settings source hands out (obfuscated), as the renamed copy
// app/session/config/RemoteConfigSource names it. The smallest declaration that compiles.
package values;

public interface ConfigValue {
}
