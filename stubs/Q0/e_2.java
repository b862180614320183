// Stand-in for androidx sqlite's SupportSQLiteStatement (obfuscated), as the renamed copy app/sqlite2/SqliteStatement
// names it. The smallest declaration that compiles.
package Q0;

public interface e_2 {
}
