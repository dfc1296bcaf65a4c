// Stand-in for the Bukkit API: top-level keys of a configuration file, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/** The value set for the key, or else the default one. */
	public Object get(String path) {
		if (values.containsKey(path)) {
			return values.get(path);
		}
		return defaults != null ? defaults.get(path) : null;
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public String getString(String path) {
		Object v = get(path);
		return v != null ? v.toString() : null;
	}

	public boolean getBoolean(String path) {
		Object v = get(path);
		return v instanceof Boolean && (Boolean) v;
	}

	public int getInt(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public double getDouble(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/** Each element as text; an empty list when the key holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	/** With copyDefaults on, default keys that are not set are written too. */
	protected Map<String, Object> valuesToSave() {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if (options.copyDefaults() && defaults != null) {
			all.putAll(defaults.valuesToSave());
		}
		all.putAll(values);
		return all;
	}

	public abstract void save(File file) throws IOException;
}
