// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.value = value;
	}

	@Override
	public String asString() {
		return String.valueOf(value);
	}
}
