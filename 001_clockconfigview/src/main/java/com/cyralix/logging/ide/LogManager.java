package com.cyralix.logging.ide;

/**
 * The tool's log, written as one line a message on standard error.
 */
public class LogManager {
	private static LogManager instance = null;

	/**
	 * Creation is not synchronized; the instance holds no state.
	 */
	public static LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	public void error(String module, String message) {
		System.err.println("[" + module + "] " + message);
	}
}
