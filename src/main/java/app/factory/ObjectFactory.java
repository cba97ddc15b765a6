/*
 * Static entry points that pass each request for a Lazy straight to FactoryImpl, either by source,
 * by scope object, or with defaults.
 */
package app.factory;

import app.function.Function0;

public final class ObjectFactory extends FactoryBase {

    public static Lazy create(Source source, Function0 aFactory) {
       return FactoryImpl.create(source, aFactory);
    }

    public static Lazy createFor(Object scope, Function0 aFactory) {
       return FactoryImpl.createFor(scope, aFactory);
    }

    public static Lazy createDefault(Function0 aFactory) {
        return FactoryImpl.createDefault(aFactory);
    }
}
