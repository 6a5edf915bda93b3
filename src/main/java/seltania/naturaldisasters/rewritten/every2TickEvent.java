package seltania.naturaldisasters.rewritten;

/**
 * The task startTickEvent runs every 2 ticks: main.MyTask (water hurts while waterHurts).
 */
public class every2TickEvent extends main.MyTask {

	public every2TickEvent(main plugin) {
		// MyTask is an inner class of main, so the super call must be qualified with the plugin
		// instance that encloses it.
		plugin.super();
	}
}
