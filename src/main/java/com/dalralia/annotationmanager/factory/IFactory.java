package com.dalralia.annotationmanager.factory;

import java.lang.reflect.InvocationTargetException;

/** Creates the instance of an implementation class for the service registry. */
public interface IFactory {
    <T> T create(Class<T> clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
