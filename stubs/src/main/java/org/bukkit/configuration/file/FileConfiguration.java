// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: YAML read and
// written through SnakeYAML, where a dotted path such as "Bob.reported-count" is a nested section
// and a path missing here is looked up in the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Holds YAML as nested maps, reads dotted paths through them and falls back to the defaults on a
 * missing value. Unlike Bukkit, set with null keeps the key, holding null, rather than removing
 * it, and save creates no parent folders.
 */
public class FileConfiguration {

	private final FileConfiguration defaults;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public FileConfiguration(FileConfiguration defaults){
		this.defaults = defaults;
	}

	public void load(InputStream in) throws IOException{
		try(Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)){
			Map<String, Object> map = new Yaml().load(reader);
			root = map != null ? map : new LinkedHashMap<String, Object>();
		}
	}

	public void save(File file) throws IOException{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			new Yaml(options).dump(root, writer);
		}
	}

	private Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path){
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}
}
