package app.factory

/** Common base of the object factories. */
open class FactoryBase
