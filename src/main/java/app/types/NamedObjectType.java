/*
 * A TypedBase bound to Object that also keeps a label fixed at construction.
 */
package app.types;

import app.base.TypedBase;

public class NamedObjectType extends TypedBase<Object> {
    protected final String label;

    public NamedObjectType(String label) {
        super(Object.class);
        this.label = label;
    }
}
