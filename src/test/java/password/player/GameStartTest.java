/*
 * Drives the program's real windows through GuiSupport scripts: each test queues UI steps with
 * script, then runs the program's own event loop (PasswordGame.play, a form's run or a main), and
 * that loop executes the steps one by one. Every test ends with check, which rethrows any failure
 * a step recorded. All tests share one tuple space server, started once on a free port and kept in
 * a static field. One test also starts a second player as a separate JVM and checks that it
 * follows a setup change published over the server.
 */
package password.player;

import static org.junit.Assert.assertEquals;
import static password.player.GuiSupport.*;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.ibm.tspaces.Field;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import password.maker.UIDicEditorForm;

public class GameStartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static int port;

	@BeforeClass
	public static void startTheServer() throws Exception {
		// @BeforeClass runs once, so the port is kept static for the tests that read the space
		// back. startServer also deletes the saved configuration file, so each run begins without
		// one.
		port = startServer();
	}

	@Test
	public void roleButtonOpensTheWindowOfTheChosenRole() throws Throwable {
		// The first step looks for the guesser window, so the program must open as a guesser.
		ConfigFileHandler.getInstance().setUserType(CONSTVALUE.GUESSER);
		// Guesser, then Role switched to presenter, then the presenter window's Role switched to
		// audience. Closing the audience window is the last step, and that is what lets play
		// return.
		script(() -> click(button(shell(UIGuesserForm.DEFAULT_TITLE_PHRASE), "Role")), () -> {
			Shell role = shell(UserTypeSetupForm.DEFAULT_TITLE_PHRASE);
			select(button(role, "I will play the game as a presenter."));
			click(button(role, "OK"));
		}, () -> click(button(shell("Presenter"), "Role")), () -> {
			Shell role = shell(UserTypeSetupForm.DEFAULT_TITLE_PHRASE);
			select(button(role, "I will participate the game as an audience."));
			click(button(role, "OK"));
		}, () -> shell("Audience").close());
		// If a step throws, script closes every window, so play still returns and check rethrows
		// the cause.
		assertEquals(CONSTVALUE.NORMAL_TERMINATION, PasswordGame.play());
		check();
	}

	@Test
	public void setupButtonPublishesModeAndDictionaryAndMovesTheOtherPlayersToIt() throws Throwable {
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// Publishes classroom mode with the advanced dictionary to the server and saves it. The
		// file is then moved into a fresh folder, where the second player starts and reads it as
		// its own configuration.
		configure(CONSTVALUE.CLASSROOM_MODE, CONSTVALUE.ADVANCED_DIC, "myDictionary", CONSTVALUE.GUESSER);
		conf.writeToConfFile();
		File otherPlayerDir = folder.newFolder();
		Files.move(new File(CONSTVALUE.DEFAULT_CONF_FILE).toPath(), new File(otherPlayerDir, CONSTVALUE.DEFAULT_CONF_FILE).toPath());
		// Same classpath and main class, with stderr merged into stdout, so a single reader sees
		// all of its log.
		Process otherPlayer = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				PasswordGame.class.getName()).directory(otherPlayerDir).redirectErrorStream(true).start();
		StringBuffer otherOutput = new StringBuffer();
		// StringBuffer is synchronized, because this thread appends to it while the UI thread
		// polls it in waitFor. Making the thread a daemon keeps it from holding the JVM open.
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(otherPlayer.getInputStream()))
				.lines().forEach(line -> otherOutput.append(line).append('\n')));
		reader.setDaemon(true);
		reader.start();
		try {
			script(() -> {
				// Setup is only clicked once the other process has logged this line, so it is
				// already registered with the server when the change is published.
				waitFor(() -> otherOutput.toString().contains("Registering NewHintCallBack"));
				click(button(shell(UIGuesserForm.DEFAULT_TITLE_PHRASE), "Setup"));
			}, () -> {
				Shell setup = shell(UIGameModeSetupForm.DEFAULT_TITLE_PHRASE);
				select(button(setup, "Team Competetion Mode"));
				select(button(setup, "Custom"));
				// The first Text in the setup window takes the custom dictionary name.
				text(setup, 0).setText("partyDic");
				click(button(setup, "OK"));
			}, () -> {
				Shell guesser = shell(UIGuesserForm.DEFAULT_TITLE_PHRASE);
				// The other player has followed once it reports the partyDic space on this test's
				// server port. Closing the guesser window then ends play.
				waitFor(() -> otherOutput.toString().contains("partyDic space @ localhost:" + port));
				guesser.close();
			});
			assertEquals(CONSTVALUE.NORMAL_TERMINATION, PasswordGame.play());
			check();
		} finally {
			// Runs even when the script fails, so the child JVM never outlives the test.
			otherPlayer.destroy();
		}
		TupleSpace confSpace = new TupleSpace(CONSTVALUE.CONF_SPACE_NAME, "localhost", port);
		// Each template's formal Field matches any value of that class, and field 1 is the value
		// after the key.
		assertEquals(CONSTVALUE.COMPETETION_MODE, confSpace.read(new Tuple("GAMEMODE", new Field(Integer.class))).getField(1).getValue());
		assertEquals(CONSTVALUE.CUSTOM_DIC, confSpace.read(new Tuple("DICTYPE", new Field(Integer.class))).getField(1).getValue());
		assertEquals("partyDic", confSpace.read(new Tuple("DICNAME", new Field(String.class))).getField(1).getValue());
		// The configuration file was moved away earlier, so this file can only have been written
		// again by the setup window.
		try (ObjectInputStream saved = new ObjectInputStream(new FileInputStream(CONSTVALUE.DEFAULT_CONF_FILE))) {
			ConfigFileHandler savedConf = (ConfigFileHandler) saved.readObject();
			assertEquals(CONSTVALUE.COMPETETION_MODE, savedConf.getGameMode());
			assertEquals("partyDic", savedConf.getCustomDicName());
		}
	}

	@Test
	public void setupWindowOpensWithTheLogoBesideItsClassButNoSettingsPicture() throws Throwable {
		// The 8x8 blank JPEG goes into the directory holding the compiled class. The finally block
		// deletes it again.
		File logo = new File(new File(UIGameModeSetupForm.class.getResource("UIGameModeSetupForm.class").toURI()).getParent(), "PasswordLogo.jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", logo);
		try {
			// Closing the setup window is the only step, and it makes run return.
			script(() -> shell(UIGameModeSetupForm.DEFAULT_TITLE_PHRASE).close());
			new UIGameModeSetupForm(Display.getDefault()).run();
			check();
		} finally {
			logo.delete();
		}
	}

	@Test
	public void dictionaryEditorStartsFromItsMain() throws Throwable {
		// main runs the editor's own event loop until this step closes its window.
		script(() -> shell("Dictionary Builder").close());
		UIDicEditorForm.main(new String[0]);
		check();
	}
}
