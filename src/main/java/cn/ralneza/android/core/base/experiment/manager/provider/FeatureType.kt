package cn.ralneza.android.core.base.experiment.manager.provider

/** The value type of a flag; its name is part of the stored evaluation's key. */
enum class FeatureType(val typeName: String) {
    BOOLEAN("Boolean"), STRING("String"), INTEGER("Integer"), FLOAT("Float"), OBJECT("Object")
}
