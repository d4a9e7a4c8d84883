/*
 * Load states of a paged list, posted by PageSource and RedemptionDataSource for observers.
 */
package app.common;

public enum LoadState {
    IDLE, LOADING, LOADED, ERROR
}
