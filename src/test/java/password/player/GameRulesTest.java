/*
 * Checks the game's rules without a window, against a tuple server started once for the class. The
 * tests share singleton state in ConfigFileHandler and HintGenerator, so each test first sets the
 * values it depends on and resets the generator. count() takes every tuple that matches a template
 * and returns how many there were, which also empties the space of them; the round-trip test uses
 * this to delete the published game mode.
 */
package password.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static password.player.GuiSupport.configure;
import static password.player.GuiSupport.startServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.ibm.tspaces.Field;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;

import org.junit.BeforeClass;
import org.junit.Test;

import password.tuple.GameSet;
import password.tuple.GameSet.dictionarySpaceOperarions;

/**
 * The rules that the game's jobs rest on: GameSet's words, control tuples and audience hints,
 * HintGenerator's hints, ConfigFileHandler's presets and round trips, and address checks.
 */
public class GameRulesTest {

	private static int port;

	@BeforeClass
	public static void startTheServer() throws Exception {
		port = startServer();
	}

	private static int count(String space, Tuple template) throws Exception {
		TupleSpace tupleSpace = new TupleSpace(space, "localhost", port);
		int found = 0;
		while (tupleSpace.take(template) != null)
			found++;
		return found;
	}

	@Test
	public void wordsAreTakenOnceAndMarkedUsedUntilTheDictionaryIsReset() throws Exception {
		configure(CONSTVALUE.CLASSROOM_MODE, CONSTVALUE.CUSTOM_DIC, "takeDic", CONSTVALUE.PRESENTER);
		dictionarySpaceOperarions.doAddDic("apple", "a red fruit");
		dictionarySpaceOperarions.doAddDic("train", "it runs on rails");
		// The same word again with an empty definition keeps "a red fruit", as the set below
		// shows.
		dictionarySpaceOperarions.doAddDic("apple", "");
		// Added words are stored used, and an empty definition keeps the stored one.
		assertTrue(dictionarySpaceOperarions.readDictionary().isEmpty());
		dictionarySpaceOperarions.resetDictionary();
		// readDictionary takes one unused word as a list of word and definition; two calls give
		// both words upper-cased, and a third gives an empty list.
		Set<String> taken = new HashSet<>(dictionarySpaceOperarions.readDictionary());
		taken.addAll(dictionarySpaceOperarions.readDictionary());
		assertEquals(Set.of("APPLE", "a red fruit", "TRAIN", "it runs on rails"), taken);
		assertTrue(dictionarySpaceOperarions.readDictionary().isEmpty());

		dictionarySpaceOperarions.resetDictionary();
		dictionarySpaceOperarions.doGetNextWord();
		dictionarySpaceOperarions.doGetNextWord();
		// Three Nexts for two words leave no current word.
		dictionarySpaceOperarions.doGetNextWord();
		assertNull(GameSet.getCurrentWord());
		dictionarySpaceOperarions.performResetGame();
		dictionarySpaceOperarions.performResetGame();
		// Each control command keeps a single tuple, updated in place.
		assertEquals(1, count("takeDic", new Tuple(1, new Field(String.class))));
		assertEquals(1, count("takeDic", new Tuple(2)));
		assertEquals(1, count("takeDic", new Tuple(0)));
		// Both words remain in the space, with false as their third field after being drawn.
		assertEquals(2, count("takeDic", new Tuple(new Field(String.class), new Field(String.class), false)));
	}

	@Test
	public void audienceHintsAreKeptPerWordAndHandedOutOnce() throws Exception {
		configure(CONSTVALUE.COMPETETION_MODE, CONSTVALUE.CUSTOM_DIC, "audienceRulesDic", CONSTVALUE.AUDIENCE);
		GameSet.setCurrentWord(null);
		// A hint is refused while no word is current, and an empty hint is refused too.
		assertFalse(dictionarySpaceOperarions.performSendAudienceHint("too early"));
		GameSet.setCurrentWord("APPLE");
		assertFalse(dictionarySpaceOperarions.performSendAudienceHint(""));
		assertTrue(dictionarySpaceOperarions.performSendAudienceHint("for apple"));
		GameSet.setCurrentWord("TRAIN");
		assertTrue(dictionarySpaceOperarions.performSendAudienceHint("for train"));
		// Hints are kept per word and removed when handed out: the APPLE hint stays hidden while
		// TRAIN is current, and a second call gives null.
		assertEquals("for train", dictionarySpaceOperarions.getAudienceHint());
		assertNull(dictionarySpaceOperarions.getAudienceHint());
		assertTrue(dictionarySpaceOperarions.performSendAudienceHint("again for train"));
		// Deletes hints of every word: the APPLE hint is gone once APPLE is current again.
		dictionarySpaceOperarions.deleteAllAudienceHint();
		assertNull(dictionarySpaceOperarions.getAudienceHint());
		GameSet.setCurrentWord("APPLE");
		assertNull(dictionarySpaceOperarions.getAudienceHint());
	}

	@Test
	public void textHintsOfTheSixTypesRevealTheWordAsTheirTypeSays() {
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.ADVANCED_DIC);
		ConfigFileHandler.getInstance().setNumberOfGuesserHint(CONSTVALUE.DEFAULT_GUESSER_HINT_NUM);
		HintGenerator generator = HintGenerator.getHintGenerator();
		// The generator is a shared singleton, so its inputs are set and it is reset before use.
		generator.resetHintSystem();
		String word = "SAMPLEWORD";
		Set<String> types = new HashSet<>();
		for (int i = 0; i < 6; i++) {
			String phrase = generator.getHint(word);
			String type = generator.extractHintTypeFromHintPhrase(phrase);
			String hint = generator.extractHintWordFromHintPhrase(phrase);
			types.add(type);
			if (type.equals("1"))
				assertEquals("10 chracters", hint);
			else if (type.equals("5")) {
				// Type 5 is an anagram: both sorted letter sequences match.
				char[] letters = hint.toCharArray(), expected = word.toCharArray();
				Arrays.sort(letters);
				Arrays.sort(expected);
				assertEquals(new String(expected), new String(letters));
			} else if (type.equals("6"))
				assertEquals("NONE :>", hint);
			else {
				// Types 2 to 4 show underscores with type minus one letters revealed in place;
				// e.g. type 3 reveals 2 letters of SAMPLEWORD.
				assertEquals(word.length(), hint.length());
				int revealed = 0;
				for (int at = 0; at < hint.length(); at++)
					if (hint.charAt(at) != '_') {
						assertEquals(word.charAt(at), hint.charAt(at));
						revealed++;
					}
				assertEquals(Integer.parseInt(type) - 1, revealed);
			}
		}
		assertEquals(Set.of("1", "2", "3", "4", "5", "6"), types);
		// After six hints no type is left; the remaining indices form an empty string.
		assertEquals("", generator.getLeftHintNum());
	}

	/**
	 * Type 4 reveals three letters, more than GO has; the whole word is expected, and the timeout
	 * fails the test rather than letting it hang.
	 */
	@Test(timeout = 10000)
	public void revealHintsOfATwoLetterWordRevealAtMostItsLetters() {
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.ADVANCED_DIC);
		ConfigFileHandler.getInstance().setNumberOfGuesserHint(CONSTVALUE.DEFAULT_GUESSER_HINT_NUM);
		HintGenerator generator = HintGenerator.getHintGenerator();
		generator.resetHintSystem();
		for (int i = 0; i < 6; i++) {
			String phrase = generator.getHint("GO");
			if (generator.extractHintTypeFromHintPhrase(phrase).equals("4"))
				assertEquals("GO", generator.extractHintWordFromHintPhrase(phrase));
		}
		assertEquals("", generator.getLeftHintNum());
	}

	@Test
	public void hintsAreCountedAgainstTheConfiguredNumberUntilReset() {
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.ADVANCED_DIC);
		ConfigFileHandler.getInstance().setNumberOfGuesserHint(2);
		HintGenerator generator = HintGenerator.getHintGenerator();
		generator.resetHintSystem();
		GameSet.setCurrentHintType(3);
		// Index is type minus one: type 3 marked used drops '2' from "012345", giving "01345".
		generator.syncUsedHints();
		assertEquals("01345", generator.getLeftHintNum());
		generator.increaseNumberOfHintUsed();
		// With two hints allowed, moreHint is true after one and false after two, and a further
		// getHint gives the type-6 NO HINT phrase.
		assertTrue(generator.moreHint());
		generator.increaseNumberOfHintUsed();
		assertFalse(generator.moreHint());
		assertTrue(generator.getHint("SAMPLEWORD").startsWith("type6 - NO HINT"));
		generator.resetHintSystem();
		assertTrue(generator.moreHint());
		// The reset restores every type and the hint count.
		assertEquals("012345", generator.getLeftHintNum());
	}

	@Test
	public void presetsFollowTheGameModeAndKeepAChosenRole() {
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// NO_USER gets a role from the mode: classroom gives GUESSER and individual hints, with
		// adding words only for a custom dictionary.
		conf.setUserType(CONSTVALUE.NO_USER);
		conf.setGameMode(CONSTVALUE.CLASSROOM_MODE);
		conf.setDictionaryType(CONSTVALUE.CUSTOM_DIC);
		conf.setDefaultFeatures();
		assertEquals(CONSTVALUE.GUESSER, conf.getUserType());
		assertEquals(CONSTVALUE.HINT_INDIVISUAL_MODE, conf.getHintType());
		assertTrue(conf.isAddToDictionary());
		conf.setDictionaryType(CONSTVALUE.EASY_DIC);
		conf.setDefaultFeatures();
		assertFalse(conf.isAddToDictionary());

		conf.setGameMode(CONSTVALUE.COMPETETION_MODE);
		conf.setDictionaryType(CONSTVALUE.CUSTOM_DIC);
		conf.setDefaultFeatures();
		assertEquals(CONSTVALUE.GUESSER, conf.getUserType());
		assertEquals(CONSTVALUE.HINT_TEAM_MODE, conf.getHintType());
		assertFalse(conf.isAddToDictionary());
		// Competition keeps a chosen GUESSER but turns NO_USER into AUDIENCE, with audience hints
		// off.
		conf.setUserType(CONSTVALUE.NO_USER);
		conf.setDefaultFeatures();
		assertEquals(CONSTVALUE.AUDIENCE, conf.getUserType());
		assertFalse(conf.isEnableAudienceHint());
	}

	@Test
	public void configurationRoundTripsThroughTheTupleSpaceAndTheConfFile() throws Exception {
		configure(CONSTVALUE.COMPETETION_MODE, CONSTVALUE.CUSTOM_DIC, "roundDic", CONSTVALUE.PRESENTER);
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// The file is written before the local values change, so readFromConfFile can later
		// restore them.
		assertTrue(conf.writeToConfFile());
		conf.setGameMode(CONSTVALUE.CLASSROOM_MODE);
		conf.setDictionaryType(CONSTVALUE.EASY_DIC);
		conf.setCustomDicName("other");
		// readFromTupleSpace overwrites the local values with the published ones.
		assertTrue(conf.readFromTupleSpace());
		assertEquals(CONSTVALUE.COMPETETION_MODE, conf.getGameMode());
		assertEquals(CONSTVALUE.CUSTOM_DIC, conf.getDictionaryType());
		assertEquals("roundDic", conf.getCustomDicName());

		// Taking the GAMEMODE tuple removes the published mode, so readFromTupleSpace returns
		// false and leaves the local mode.
		count(CONSTVALUE.CONF_SPACE_NAME, new Tuple("GAMEMODE", new Field(Integer.class)));
		conf.setGameMode(CONSTVALUE.CLASSROOM_MODE);
		assertFalse(conf.readFromTupleSpace());
		assertEquals(CONSTVALUE.CLASSROOM_MODE, conf.getGameMode());

		conf.setServerAddress("elsewhere");
		conf.setUserType(CONSTVALUE.GUESSER);
		// The file restores server, port and mode, but the user type set in memory stays GUESSER
		// though PRESENTER was saved.
		assertTrue(conf.readFromConfFile());
		assertEquals("localhost", conf.getServerAddress());
		assertEquals(port, conf.getServerPort());
		assertEquals(CONSTVALUE.COMPETETION_MODE, conf.getGameMode());
		assertEquals(CONSTVALUE.GUESSER, conf.getUserType());
	}

	@Test
	public void mainsPrintTheSavedServerAndASampleHint() {
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.ADVANCED_DIC);
		assertTrue(ConfigFileHandler.getInstance().writeToConfFile());
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The captured text must hold the saved address and port on consecutive lines, and a
			// sample hint.
			ConfigFileHandler.main(new String[0]);
			HintGenerator.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String nl = System.lineSeparator();
		assertTrue(printed.toString().contains(nl + "localhost" + nl + port + nl));
		assertTrue(printed.toString().contains("result is type"));
	}

	@Test
	public void serverAddressesAreHostNamesOrDottedIPv4() {
		for (String good : new String[] { "localhost", "game-server.example.org", "192.168.0.1" })
			assertTrue(good, ServerConnectionHandler.checkAddressFormat(good));
		for (String bad : new String[] { "", UIServerSetupForm.DEFAULT_TEXT_BOX_PHRASE, "256.1.1.1", "1.2.3",
				"-server", "game..org" })
			assertFalse(bad, ServerConnectionHandler.checkAddressFormat(bad));
	}
}
