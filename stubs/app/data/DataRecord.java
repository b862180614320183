// Stand-in for a library data type that the second, merged constructor of app/speech/AmPmController takes (a class
// that R8 merged into it; the app never builds it). The smallest declaration that compiles.
package app.data;

public class DataRecord {
}
