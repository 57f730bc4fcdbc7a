// Stand-in for the class loader that a Bukkit server gives each plug-in: it reads the jar's
// plugin.yml, knows the plug-in's data folder before the plug-in is created, and looks for a class
// in the jar before asking the server's own loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {

	public final Map<String, Object> description;
	final File dataFolder;

	public PluginClassLoader(File jar, File pluginsFolder) throws IOException{
		super(new URL[]{jar.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
		try(InputStream in = findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		dataFolder = new File(pluginsFolder, (String) description.get("name"));
	}

	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException{
		Class<?> loaded = findLoadedClass(name);
		if(loaded != null){
			return loaded;
		}
		try{
			return findClass(name);
		}catch(ClassNotFoundException e){
			return super.loadClass(name, resolve);
		}
	}
}
