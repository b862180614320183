// Stand-in for an obfuscated gRPC internal (a marker interface), which a library branch of
// app/migration/ProgressSync implements. The smallest declaration that compiles.
package x8;

public interface v0_2 {
}
