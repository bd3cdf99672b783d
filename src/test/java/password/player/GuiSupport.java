package password.player;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceServer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import password.tuple.GameSet;

/**
 * Test support: the tuple server stand-in on a free port, and scripts that drive the real windows
 * on the UI thread while the program's own event loops run.
 */
public class GuiSupport {

	/**
	 * A script step; it may throw, and script() records the failure instead of letting it escape
	 * the UI thread.
	 */
	public interface Step {
		void run() throws Exception;
	}

	/**
	 * Shared by all scripts; script() resets it, so only one script may run at a time.
	 */
	private static Throwable failure;

	/** Starts a server on a free port and points the configuration at it; conf.ser is removed. */
	public static int startServer() throws Exception {
		// Removes any conf.ser left by an earlier run from the working directory.
		new File(CONSTVALUE.DEFAULT_CONF_FILE).delete();
		int port;
		// Port 0 lets the system choose a free port; the socket is closed so that the server can
		// bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Thread server = new Thread(() -> TupleSpaceServer.main(new String[] { "" + port }));
		server.setDaemon(true);
		server.start();
		// Polls every 50 ms until the server answers a ping, with no time limit.
		while (!TupleSpace.isActive("localhost:" + port))
			Thread.sleep(50);
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		conf.setServerAddress("localhost");
		conf.setServerPort(port);
		return port;
	}

	/** Publishes a game configuration, as a setup window does, and connects its dictionary. */
	public static void configure(int gameMode, int dictionaryType, String dicName, int userType) {
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		conf.setGameMode(gameMode);
		conf.setDictionaryType(dictionaryType);
		conf.setCustomDicName(dicName);
		conf.setUserType(userType);
		conf.setNumberOfGuesserHint(CONSTVALUE.DEFAULT_GUESSER_HINT_NUM);
		GameSet.getConfigurationTS();
		conf.writeToTupleSpace();
		GameSet.dictionarySpaceOperarions.resetDicBag();
	}

	/**
	 * Runs the steps one after another on the UI thread, each once the previous one has returned
	 * and the program's loop runs again. A failure closes every window; check() rethrows it.
	 */
	public static void script(Step... steps) {
		failure = null;
		runFrom(steps, 0);
	}

	private static void runFrom(Step[] steps, int index) {
		// After the last step nothing more is queued, so the last step must close the final window
		// itself.
		if (index == steps.length)
			return;
		// Each step is queued only from inside the previous one, so it runs after that step has
		// returned and the program's loop dispatches again.
		Display.getDefault().asyncExec(() -> {
			try {
				steps[index].run();
				runFrom(steps, index + 1);
			} catch (Throwable t) {
				// Closing every window lets the program's loop end, so play returns and check can
				// rethrow.
				failure = t;
				for (Shell shell : Display.getDefault().getShells())
					shell.close();
			}
		});
	}

	public static void check() throws Throwable {
		if (failure != null)
			throw failure;
	}

	/** Dispatches events until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		Display display = Display.getDefault();
		// 10000 ms, that is ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			if (!display.readAndDispatch()) {
				// With no event pending, a 20 ms timer wakes the sleep, so the condition is
				// checked at least that often.
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
	}

	/** Waits for the open window of that title. */
	public static Shell shell(String title) {
		Shell[] found = new Shell[1];
		waitFor(() -> {
			// Disposed and hidden shells are skipped; if several shells share the title, the last
			// one listed wins.
			for (Shell shell : Display.getDefault().getShells())
				if (!shell.isDisposed() && shell.isVisible() && shell.getText().equals(title))
					found[0] = shell;
			return found[0] != null;
		});
		return found[0];
	}

	/** The first control of that class and text, or the index-th of that class when text is null. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Composite parent, Class<T> type, String text, int index) {
		int[] count = { 0 };
		return (T) find(parent, type, text, index, count);
	}

	private static Control find(Composite parent, Class<?> type, String text, int index, int[] count) {
		for (Control control : parent.getChildren()) {
			// Without text, only controls of the type advance the count, in depth-first order with
			// a parent before its children; with text, the index is ignored.
			if (type.isInstance(control) && (text == null ? count[0]++ == index : text.equals(textOf(control))))
				return control;
			if (control instanceof Composite) {
				Control found = find((Composite) control, type, text, index, count);
				if (found != null)
					return found;
			}
		}
		// Null when nothing matches; the caller's next call then throws inside the step, and that
		// becomes the failure.
		return null;
	}

	private static String textOf(Control control) {
		if (control instanceof Button)
			return ((Button) control).getText();
		if (control instanceof Label)
			return ((Label) control).getText();
		return null;
	}

	public static Button button(Shell shell, String text) {
		return find(shell, Button.class, text, 0);
	}

	public static Text text(Shell shell, int index) {
		return find(shell, Text.class, null, index);
	}

	public static void click(Button button) {
		// Only MouseUp listeners run; no Selection event is sent.
		button.notifyListeners(SWT.MouseUp, new Event());
	}

	/** Selects a radio button alone in its group, as a user's click does. */
	public static void select(Button radio) {
		// setSelection sends no event, so the Selection event is sent by hand; only radio buttons
		// under the same parent are cleared.
		for (Control sibling : radio.getParent().getChildren())
			if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0)
				((Button) sibling).setSelection(sibling == radio);
		radio.notifyListeners(SWT.Selection, new Event());
	}

	/** Runs an action that must open a native message box, and answers the box with Enter. */
	public static void messageBox(Step action) throws Exception {
		Display display = Display.getDefault();
		// The modal box runs its own event loop, which runs this timer and answers Enter after 700
		// ms.
		display.timerExec(700, () -> {
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event key = new Event();
				key.type = type;
				key.character = SWT.CR;
				key.keyCode = SWT.CR;
				display.post(key);
			}
		});
		long start = System.currentTimeMillis();
		action.run();
		// An action that returns in under 500 ms never blocked on a box, so it counts as no
		// message box.
		if (System.currentTimeMillis() - start < 500)
			throw new AssertionError("no message box");
	}
}
