// Stand-in for org.spigotmc.Metrics, which sends server stats to a service that can't be reached
// from here: it sends nothing.
package org.spigotmc;

import java.io.IOException;

public class Metrics {

	public Metrics() throws IOException{
	}

	public void start(){
	}
}
