/*
 * A TypedBase bound to Object that adds nothing of its own.
 */
package app.types;

import app.base.TypedBase;

public class ObjectType extends TypedBase<Object> {
    public ObjectType() {
        super(Object.class);
    }
}
