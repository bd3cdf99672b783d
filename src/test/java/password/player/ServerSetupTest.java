/*
 * Runs the server setup window against three addresses: a malformed one, a reachable host on a
 * closed port, and finally the running server, after which the guesser window opens.
 */
package password.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static password.player.GuiSupport.*;

import java.net.ServerSocket;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class ServerSetupTest {

	@Test
	public void serverSetupRefusesBadAndUnreachableAddressesThenOpensThePlayerWindow() throws Throwable {
		int port = startServer();
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// Nothing listens on this port once the socket is closed, so a connection to localhost
		// there fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			conf.setServerPort(closed.getLocalPort());
		}
		script(() -> {
			Shell setup = shell(UIServerSetupForm.DEFAULT_TITLE_PHRASE);
			Text address = text(setup, 0);
			assertEquals(UIServerSetupForm.DEFAULT_TEXT_BOX_PHRASE, address.getText());
			// Each messageBox call fails unless the click opens a box that blocks for at least
			// half a second.
			address.setText("no such address!");
			messageBox(() -> click(button(setup, UIServerSetupForm.CONNECT_BTN_TXT)));
			// A rejected address clears the box and leaves the stored address as startServer set
			// it.
			assertEquals("", address.getText());
			assertEquals("localhost", conf.getServerAddress());

			address.setText("localhost");
			messageBox(() -> click(button(setup, UIServerSetupForm.CONNECT_BTN_TXT)));
			assertFalse(setup.isDisposed());

			// Once the real port is set, the same click opens the guesser window, and closing it
			// ends play.
			conf.setServerPort(port);
			click(button(setup, UIServerSetupForm.CONNECT_BTN_TXT));
		}, () -> shell(UIGuesserForm.DEFAULT_TITLE_PHRASE).close());
		assertEquals(CONSTVALUE.NORMAL_TERMINATION, PasswordGame.play());
		check();
	}
}
