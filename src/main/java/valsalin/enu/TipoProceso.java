/*
 * Names the kinds of batch run ProcesoForm performs; JSON is the only one.
 */
package valsalin.enu;

public enum TipoProceso {
    JSON;
}
