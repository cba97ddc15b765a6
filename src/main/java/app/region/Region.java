/*
 * Deprecated enum listing five named regions.
 */
package app.region;

@Deprecated
public enum Region {
    China,
    Global,
    Europe,
    Russia,
    India,
}
