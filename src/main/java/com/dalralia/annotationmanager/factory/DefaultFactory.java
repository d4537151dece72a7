/*
 * Shared through INSTANCE, which MServiceLoader uses to create each non-singleton implementation.
 */
package com.dalralia.annotationmanager.factory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/** Creates an implementation through its no-argument constructor (private ones too). */
public class DefaultFactory implements IFactory {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    @Override
    public <T> T create(Class<T> clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<T> c = clazz.getDeclaredConstructor();
        // Needed for private constructors. A class without a no-argument constructor has already
        // failed above with NoSuchMethodException.
        c.setAccessible(true);
        return c.newInstance();
    }
}
