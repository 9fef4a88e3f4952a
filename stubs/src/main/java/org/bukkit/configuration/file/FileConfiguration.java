// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values;
	private final FileConfiguration defaults;

	/** Reads YAML from in (none when null); a key it lacks is looked up in defaults (none when null). */
	public FileConfiguration(InputStream in, FileConfiguration defaults) {
		Map<String, Object> read = in == null ? null : new Yaml().<Map<String, Object>>load(in);
		this.values = read == null ? Collections.<String, Object>emptyMap() : read;
		this.defaults = defaults;
	}

	private Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}
}
