/*
 * Creates a service by reflection and stores it in a class-keyed service map. Every public
 * function other than createAndRegister passes its arguments unchanged to createAndRegister, so
 * all of them behave identically.
 */
package com.cydelix.beauty.viewmodel

object ServiceFactory {
    /** Other names the callers use for [createAndRegister]. */
    fun create(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun createAndPut(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun putNewInstance(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun newInstance(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun createService(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun newInstanceInto(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun newService(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun register(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    fun registerAndCreate(clazz: Class<*>, message: String, serviceMap: HashMap<Class<*>, Any>, registerKey: Class<*>) =
        createAndRegister(clazz, message, serviceMap, registerKey)

    /**
     * Returns nothing, so callers read the map afterward to get the instance. The instance is
     * stored under registerKey, which may differ from clazz, and replaces any existing entry for
     * that key.
     */
    fun createAndRegister(
        clazz: Class<*>,
        message: String,
        serviceMap: HashMap<Class<*>, Any>,
        registerKey: Class<*>
    ) {
        // Class.newInstance needs an accessible no-argument constructor and rethrows whatever that
        // constructor throws; in that case the map is left unchanged.
        val instance: Any = clazz.newInstance()
        serviceMap[registerKey] = instance // 注册实例
    }
}
