/*
 * An empty final class with no fields or methods; instances carry no state.
 */
package app.workers;

public final class RegistryConfig {
}
