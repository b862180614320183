/*
 * Enumerates three activity kinds, each pairing icon, image and title resource ids with a
 * TaskProvider whose kind number picks the fragment it creates.
 */
package app.practice;

import provider.ObjectProvider;

public enum ActivityKind {
    LEARN( 2131165503, 2131165503, 2131820991, new TaskProvider(0)),
    TEST( 2131165550,2131165550, 2131821457, new TaskProvider(1)),
    VOCABULARY(2131165568,2131165569, 2131821500, new TaskProvider(2));

    public final int iconRes;
    public final int imageRes;
    public final int titleRes;
    /**
     * Each constant holds one provider instance, but every get() call on it builds a new fragment.
     */
    public final ObjectProvider provider;

    ActivityKind(int iconRes, int imageRes, int titleRes, ObjectProvider provider) {
        this.iconRes = iconRes;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.provider = provider;
    }
}
