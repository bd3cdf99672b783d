/*
 * Plays whole games through PasswordGame.play(). newGame or configure publishes a configuration
 * and fills a custom dictionary, and the role in that configuration decides which window play
 * opens. The steps passed to play run while the window is open and end by closing its shell, which
 * gives FORCED_EXIT and so NORMAL_TERMINATION. Results are read as text in the window, with
 * waitFor used wherever a change arrives through a callback.
 */
package password.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static password.player.GuiSupport.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import password.tuple.GameSet;
import password.tuple.GameSet.dictionarySpaceOperarions;

/**
 * Each test plays one window of the game; the other players' moves are made through GameSet, as
 * their processes make them.
 */
public class GamePlayTest {

	/**
	 * Two words with definitions; the tests compare sets of them, not sequences.
	 */
	private static final String[][] WORDS = { { "APPLE", "a red fruit" }, { "TRAIN", "it runs on rails" } };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startTheServer() throws Exception {
		startServer();
	}

	/** Publishes a game on a new custom dictionary that holds WORDS, every word unused. */
	private static void newGame(int gameMode, String dicName, int userType) {
		configure(gameMode, CONSTVALUE.CUSTOM_DIC, dicName, userType);
		for (String[] word : WORDS)
			dictionarySpaceOperarions.doAddDic(word[0], word[1]);
		// doAddDic stores words as used, as GameRulesTest checks, so the reset is needed before
		// any word can be drawn.
		dictionarySpaceOperarions.resetDictionary();
		// A player's process starts with no current word.
		GameSet.setCurrentWord(null);
	}

	private static void play(Step... steps) throws Throwable {
		script(steps);
		// play returns only after the window closes, and check is called after that.
		assertEquals(CONSTVALUE.NORMAL_TERMINATION, PasswordGame.play());
		check();
	}

	/**
	 * Fails the test instead of returning null for a word outside WORDS.
	 */
	private static String definition(String word) {
		for (String[] entry : WORDS)
			if (entry[0].equals(word))
				return entry[1];
		throw new AssertionError("not a word of the dictionary: " + word);
	}

	/** The presenter's Next, and the word that the presenter's window then shows. */
	private static String next(Shell presenter) {
		Text word = text(presenter, 0);
		// A marker the window never shows, so waitFor sees the new-word event's text; e.g. after
		// the last word the box turns to "No Available Word".
		word.setText("?");
		click(button(presenter, UIPresenterForm.NEXT_BTN_TXT));
		waitFor(() -> !word.getText().equals("?"));
		return word.getText();
	}

	/** Another player's Next, once this player's window has taken in the new word. */
	private static void nextWordElsewhere(Text clearedByNewWord) {
		// The box passed in must be one the window rewrites on a new word, or waitFor never ends.
		clearedByNewWord.setText("?");
		dictionarySpaceOperarions.doGetNextWord();
		waitFor(() -> !clearedByNewWord.getText().equals("?"));
	}

	private static Button hintButton(Shell guesser, int index) {
		// index counts Buttons of the guesser shell; the tests use 0 to 5 as its six hint buttons.
		return find(guesser, Button.class, null, index);
	}

	@Test
	public void presenterNextHandsOutEveryUnusedWordOnceThenEndsTheGame() throws Throwable {
		newGame(CONSTVALUE.CLASSROOM_MODE, "nextDic", CONSTVALUE.PRESENTER);
		play(() -> {
			Shell presenter = shell("Presenter");
			Set<String> shown = new HashSet<>();
			for (int i = 0; i < WORDS.length; i++) {
				shown.add(next(presenter));
				// Each Next must show a word and empty the hint box.
				assertEquals("", text(presenter, 1).getText());
			}
			assertEquals(Set.of("APPLE", "TRAIN"), shown);
			// A third Next, after both words, ends the game.
			assertEquals("No Available Word", next(presenter));
			assertEquals("There is no more word left in the dictionary.", text(presenter, 1).getText());
			presenter.close();
		});
	}

	@Test
	public void presenterHintShowsTheWordsAudienceHintsOldestFirstThenItsDefinition() throws Throwable {
		newGame(CONSTVALUE.CLASSROOM_MODE, "hintDic", CONSTVALUE.PRESENTER);
		play(() -> {
			Shell presenter = shell("Presenter");
			String word = next(presenter);
			// Two audience hints for the current word; Hint gives them in the order sent, and only
			// after both the word's definition.
			assertTrue(dictionarySpaceOperarions.performSendAudienceHint("first"));
			assertTrue(dictionarySpaceOperarions.performSendAudienceHint("second"));
			for (String hint : new String[] { "first", "second", definition(word) }) {
				click(button(presenter, UIPresenterForm.HINT_BTN_TXT));
				assertEquals(hint, text(presenter, 1).getText());
			}
			presenter.close();
		});
	}

	@Test
	public void presenterResetMakesEveryWordUnusedAgain() throws Throwable {
		newGame(CONSTVALUE.CLASSROOM_MODE, "resetDic", CONSTVALUE.PRESENTER);
		play(() -> {
			Shell presenter = shell("Presenter");
			// Draws words until the end-of-game text appears, whatever was drawn before.
			while (!next(presenter).equals("No Available Word")) {
			}
			click(button(presenter, "Reset"));
			// Reset's event clears the word box, so this waits for the reset to arrive.
			waitFor(() -> text(presenter, 0).getText().isEmpty());
			Set<String> shown = Set.of(next(presenter), next(presenter));
			assertEquals(Set.of("APPLE", "TRAIN"), shown);
			presenter.close();
		});
	}

	@Test
	public void presenterAddStoresTheShownWordAndAnnouncesIt() throws Throwable {
		newGame(CONSTVALUE.CLASSROOM_MODE, "addDic", CONSTVALUE.PRESENTER);
		play(() -> {
			Shell presenter = shell("Presenter");
			Button add = button(presenter, "Add");
			assertTrue(add.isEnabled());
			text(presenter, 0).setText("kitten");
			text(presenter, 1).setText("a young cat");
			click(add);
			// Add upper-cases the typed word and the window then shows it; readHint confirms the
			// definition reached the dictionary.
			waitFor(() -> text(presenter, 0).getText().equals("KITTEN"));
			dictionarySpaceOperarions.readHint("KITTEN");
			assertEquals("a young cat", GameSet.getCurrentHint());
			text(presenter, 0).setText("");
			// An empty word is refused with a message box.
			messageBox(() -> click(add));
			presenter.close();
		});
	}

	@Test
	public void classroomHintsStayInTheGuesserWindowAndEveryNewWordHasAllSixHintTypes() throws Throwable {
		newGame(CONSTVALUE.CLASSROOM_MODE, "classroomDic", CONSTVALUE.GUESSER);
		play(() -> {
			Shell guesser = shell(UIGuesserForm.DEFAULT_TITLE_PHRASE);
			Text hintText = text(guesser, 0);
			click(hintButton(guesser, 0));
			// Before any word is played, a hint button shows NOHINT_TXT.
			assertEquals(UIGuesserForm.NOHINT_TXT, hintText.getText());
			for (int word = 0; word < WORDS.length; word++) {
				nextWordElsewhere(hintText);
				Set<String> types = new HashSet<>();
				// In classroom mode the six buttons give six different types, checked again on
				// each new word from the type in the phrase.
				for (int button = 0; button < 6; button++) {
					click(hintButton(guesser, button));
					types.add(HintGenerator.getHintGenerator().extractHintTypeFromHintPhrase(hintText.getText()));
				}
				assertEquals(Set.of("1", "2", "3", "4", "5", "6"), types);
			}
			guesser.close();
		});
	}

	@Test
	public void competitionHintsGoThroughTheServerAndUseUpTheTeamsButtonsUntilTheNextWord() throws Throwable {
		newGame(CONSTVALUE.COMPETETION_MODE, "teamDic", CONSTVALUE.GUESSER);
		// The team may use two hints per word.
		ConfigFileHandler.getInstance().setNumberOfGuesserHint(2);
		play(() -> {
			Shell guesser = shell(UIGuesserForm.DEFAULT_TITLE_PHRASE);
			Text hintText = text(guesser, 0);
			nextWordElsewhere(hintText);
			Button second = hintButton(guesser, 1);
			click(second);
			// In competition mode the click goes through the server, so the button turns off only
			// when the callback comes back; the box then shows GameSet's current hint.
			waitFor(() -> !second.isEnabled());
			assertEquals(GameSet.getCurrentHint(), hintText.getText());
			assertTrue(hintButton(guesser, 0).isEnabled());
			// The second hint reaches the limit of two, after which all six buttons turn off.
			click(hintButton(guesser, 0));
			for (int button = 0; button < 6; button++) {
				Button hint = hintButton(guesser, button);
				waitFor(() -> !hint.isEnabled());
			}
			// A new word gives the team all six buttons again.
			nextWordElsewhere(hintText);
			for (int button = 0; button < 6; button++)
				assertTrue(hintButton(guesser, button).isEnabled());
			guesser.close();
		});
	}

	private String picture(String name, int red, int green, int blue) {
		// An 80 by 80, 24-bit image of one colour; the direct palette masks put red, green and
		// blue in bytes 2, 1 and 0.
		ImageData data = new ImageData(80, 80, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int pixel = data.palette.getPixel(new RGB(red, green, blue));
		for (int x = 0; x < 80; x++)
			for (int y = 0; y < 80; y++)
				data.setPixel(x, y, pixel);
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		String path = new File(folder.getRoot(), name).getPath();
		loader.save(path, SWT.IMAGE_PNG);
		return path;
	}

	/** The colour that the guesser's window shows where the picture hint is drawn. */
	private static RGB shownAtPicture(Shell guesser) {
		// Child 0 is the inner window, which prepareGUI creates before any bottom-row button.
		Composite innerWindow = (Composite) guesser.getChildren()[0];
		Image pixel = new Image(Display.getDefault(), 1, 1);
		GC gc = new GC(innerWindow);
		// Copies the one pixel at (230, 380) of the inner window, a point inside the area where
		// the picture hint is drawn.
		gc.copyArea(pixel, 230, 380);
		gc.dispose();
		ImageData data = pixel.getImageData();
		pixel.dispose();
		return data.palette.getRGB(data.getPixel(0, 0));
	}

	@Test
	public void pictureHintShowsThePictureOfEachHintInTheGuesserWindow() throws Throwable {
		String redPicture = picture("red.png", 255, 0, 0);
		String bluePicture = picture("blue.png", 0, 0, 255);
		configure(CONSTVALUE.CLASSROOM_MODE, CONSTVALUE.CUSTOM_DIC, "pictureDic", CONSTVALUE.GUESSER);
		// The definition holds two picture paths separated by CRLF; hint button 0 shows the red
		// one and button 1 the blue one.
		dictionarySpaceOperarions.doAddDic("ZEBRA", redPicture + "\r\n" + bluePicture);
		dictionarySpaceOperarions.resetDictionary();
		play(() -> {
			Shell guesser = shell(UIGuesserForm.DEFAULT_TITLE_PHRASE);
			nextWordElsewhere(text(guesser, 0));
			Button first = hintButton(guesser, 0);
			click(first);
			// In classroom mode a used button turns off at once.
			assertFalse(first.isEnabled());
			waitFor(() -> shownAtPicture(guesser).equals(new RGB(255, 0, 0)));
			click(hintButton(guesser, 1));
			waitFor(() -> shownAtPicture(guesser).equals(new RGB(0, 0, 255)));
			guesser.close();
		});
	}

	@Test
	public void audienceFollowsWordsAndTeamHintsAndSendsItsHintsForTheCurrentWord() throws Throwable {
		newGame(CONSTVALUE.COMPETETION_MODE, "audienceDic", CONSTVALUE.AUDIENCE);
		play(() -> {
			Shell audience = shell("Audience");
			Button send = button(audience, UIAudienceForm.SEND_BTN_TXT);
			// Send starts disabled under the competition presets.
			assertFalse(send.isEnabled());
			text(audience, 2).setText("sounds like apple");
			// With no current word the hint is refused and a warning box opens.
			messageBox(() -> click(send));
			dictionarySpaceOperarions.doGetNextWord();
			waitFor(() -> text(audience, 0).getText().equals(GameSet.getCurrentWord()));
			String teamHint = "type1 - number of characters\nhint - 5 chracters";
			// A team hint published with type 3 appears in the hint box.
			dictionarySpaceOperarions.doGetHint(teamHint, 3);
			waitFor(() -> text(audience, 1).getText().equals(teamHint));
			click(send);
			// The sent hint is handed out once; a second Send with the emptied box is refused, so
			// nothing more is queued.
			assertEquals("sounds like apple", dictionarySpaceOperarions.getAudienceHint());
			messageBox(() -> click(send));
			assertNull(dictionarySpaceOperarions.getAudienceHint());
			// Draws words until none is left, which brings the end-of-game text.
			while (GameSet.getCurrentWord() != null)
				dictionarySpaceOperarions.doGetNextWord();
			waitFor(() -> text(audience, 0).getText().equals("No Available Word"));
			audience.close();
		});
	}

	@Test
	public void pingReachesThePlayerWindow() throws Throwable {
		newGame(CONSTVALUE.CLASSROOM_MODE, "pingDic", CONSTVALUE.GUESSER);
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		play(() -> {
			Shell guesser = shell(UIGuesserForm.DEFAULT_TITLE_PHRASE);
			// System.out is swapped only once the window is open and restored in finally, so the
			// capture holds the ping output.
			System.setOut(new PrintStream(printed, true));
			try {
				GameSet.confSpaceOperations.triggerPingCB();
				waitFor(() -> printed.toString().contains("pingEvent@UIGuesserForm"));
			} finally {
				System.setOut(console);
			}
			guesser.close();
		});
	}
}
