/*
 * Pairs a registry configuration with a string-keyed map of entries that starts empty.
 */
package app.workers;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@Deprecated
public final class ServiceRegistry {

    public final Map<String, RegistryEntry> entries;
    
	public final RegistryConfig config;

    public ServiceRegistry(RegistryConfig config) {
			this.config = config;
            // A plain HashMap, so concurrent writers need outside synchronization.
            this.entries = new HashMap<>();
    }
}
