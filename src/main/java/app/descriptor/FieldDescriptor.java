/*
 * Query contract for a field: its name, index, TypeKind, annotations, nested elements and flags
 * for inline, repeated and packed storage.
 */
package app.descriptor;

import common.TypeKind;

import java.util.List;

public interface FieldDescriptor {
    int indexOf(String str);

    String getName();

    String getNameAt(int i);

    TypeKind getType();

    FieldDescriptor getElement(int i);

    int getIndex();

    boolean isInline();

    boolean isPacked(int i);

    List getAnnotations();

    List getValues(int i);

    boolean isRepeated();
}
