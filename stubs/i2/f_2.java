// Stand-in for an obfuscated Glide internal (the byte array pool: d takes an array of at least a size, h gives it
// back), as a library branch of app/migration/ProgressSync names it.
package i2;

import java.lang.reflect.Array;

public class f_2 {
    public Object d(int size, Class<?> arrayClass) {
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    public void h(Object array) {
    }
}
