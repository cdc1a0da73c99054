/*
 * Writes each message to standard output and appends it to the shared LogHistory, which keeps only
 * the latest 50 lines.
 */
package unnamed;

public final class ErrorLog {
		
	public static void log(String message) {
		System.out.println(message);
		LogHistory.append(message);
	}
}
