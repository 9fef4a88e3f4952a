// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.metadata;

public interface MetadataValue {

	String asString();
}
