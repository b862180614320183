// Stand-in for an obfuscated Glide internal (an encoder: d writes the data to the file), which a library branch of
// app/migration/ProgressSync implements. The smallest declaration that compiles.
package f2;

import java.io.File;

public interface b_2 {
    boolean d(Object data, File file, h_2 options);
}
