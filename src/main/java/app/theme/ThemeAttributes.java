/*
 * Holds a single table of twelve style attribute identifiers. It is a static array on an abstract
 * class, so callers index into the same shared entries without creating an instance.
 */
package app.theme;

public abstract class ThemeAttributes {
    // Идентификаторы атрибутов стиля (android + приложения)
    public static final int[] styleableAttrs = {
            16842948,
            16842987,
            16842993,
            2130903653,
            2130903654,
            2130903655,
            2130903656,
            2130903657,
            2130903844,
            2130904182,
            2130904257,
            2130904268,
    };
}
