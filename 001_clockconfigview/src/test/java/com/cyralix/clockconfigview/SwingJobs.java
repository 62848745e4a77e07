package com.cyralix.clockconfigview;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs the views' jobs on the event thread, as a user's actions run; both parts' tests use it.
 */
public class SwingJobs {

	/**
	 * Blocks until the job has run on the event thread, so the caller sees its effects.
	 */
	public static void onEdt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	// Runs the job, closes the message dialog it brings up and gives that dialog's message.
	public static Object closingDialog(Runnable job) throws Exception {
		// Not invokeAndWait: a modal dialog would keep the job running until closed. Polls 200 ×
		// 50 ms, so about ten seconds.
		SwingUtilities.invokeLater(job);
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// Expects a dialog made by JOptionPane; any other dialog fails the cast.
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					onEdt(window::dispose);
					// After the dispose the modal call returns and the rest of the job runs; this
					// empty job waits for that.
					onEdt(() -> { });
					return pane.getMessage();
				}
			}
		}
		return fail("no dialog came up");
	}

	public static String stderrOf(Runnable job) throws Exception {
		PrintStream saved = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush, so everything printed is in out by the time it is read.
		System.setErr(new PrintStream(out, true));
		try {
			onEdt(job);
		} finally {
			System.setErr(saved);
		}
		return out.toString();
	}

	// A copy of the shipped resource folder, for data that differs from it in a few places.
	public static Path copyOfResources() throws IOException {
		Path from = Paths.get("../resources"), copy = Files.createTempDirectory("resources");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk gives a folder before its contents, so folders exist before their files
			// are copied. The root is skipped because the temporary folder already exists.
			for (Path file : (Iterable<Path>) files::iterator)
				if (!file.equals(from))
					Files.copy(file, copy.resolve(from.relativize(file).toString()));
		}
		return copy;
	}

	public static void replace(Path file, String text, String replacement) throws IOException {
		String content = Files.readString(file);
		// Fails with the missing text, so a change in the shipped data cannot leave the copy
		// unchanged unnoticed.
		assertTrue(content.contains(text), text);
		Files.writeString(file, content.replace(text, replacement));
	}
}
