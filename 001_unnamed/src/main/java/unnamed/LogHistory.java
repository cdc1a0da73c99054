package unnamed;

import java.util.Vector;

public final class LogHistory extends Vector {
	private static LogHistory instance = new LogHistory();
	public LogHistory() {
		super(0);
	}	
	
	// Keeps only the last 50 lines
	private synchronized boolean addLine(String line) {
		super.add(line);
		// Once the history holds more than 50 lines, the oldest are dropped from the front.
		while(this.size()> 50) { 
			this.remove(0); //remove 1st elem 
		}
		return true;
	}
	
	public static boolean append(String line) {
		// All static appends share one instance and are synchronized on it.
		return instance.addLine(line);
	}
	
	@Override
	public boolean add(Object str) { // cast "Object" => "String"
		// Any non-String argument throws ClassCastException.
		return addLine((String) str);
	}
}
