/*
 * Connects a client to two TSpaces tuple spaces, a configuration space and a dictionary space, and
 * mirrors the game's current word, hint, hint type and hint button number in static fields.
 * getConfigurationTS and getDictionaryTS open the spaces lazily and cache them, and the nested
 * operation classes use those cached handles directly, so the matching getter must have succeeded
 * before any read, write or callback registration. Game commands are small tuples keyed by an
 * integer tag in the first field, and registerCallBacks subscribes handlers to writes of those
 * shapes, saving the sequence numbers that deregisterCallBacks later passes back. Dictionary
 * entries are (word, definition, used) triples: drawing a word takes an unused entry and writes it
 * back marked used, and a reset flips every used entry back to unused. Most TupleSpaceException
 * paths log the error and terminate the process.
 */
package password.tuple;

import com.ibm.tspaces.Field;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleID;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;

import java.util.Vector;

import password.player.CONSTVALUE;
import password.player.ConfigFileHandler;
import password.player.HintGenerator;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class GameSet {

	/**
	 * Integer tags that make up the first field of command tuples; a callback template and the
	 * writer for the same command must use the same tag and field shape, or the template will not
	 * match the written tuple.
	 */
	private static final int TSC_RESET = 0;
	private static final int TSC_WORD = 1;
	private static final int TSC_END = 2;
	private static final int TSC_HINT = 3;
	private static final int TSC_DICCH = 4;
	private static final int TSC_PING= 5;
	/**
	 * Audience-hint tuples have the shape (tag, word, hint) and are always written as new tuples
	 * rather than upserted, so several hints can queue up for one word.
	 */
	private static final String TSC_AUD_HINT = "AUDIENCE_HINT";

	
	/**
	 * Cached space handles, null until the matching getter succeeds; the nested classes
	 * dereference them without a null check.
	 */
	private static TupleSpace tsConfBag = null;
	private static TupleSpace tsDicBag = null;
	/**
	 * Passed to TupleSpace.setConnectionWaitTime before each liveness probe.
	 */
	private static final int CONNECTION_TIMEOUT = 10;

	/**
	 * Local copy of game state, filled from tuples or set by the operations below; -1 means the
	 * hint type or button number has not been set yet.
	 */
	private static String currentWord = null;
	private static String currentHint = null;
	private static int currentHintType = -1;
	private static int currentHintBtnNum = -1;

	/**
	 * Sequence numbers returned by eventRegister, -1 until registration; deregisterCallBacks hands
	 * these same numbers back to eventDeRegister, so registration must come first.
	 */
	private static int seqNum_ResetCallBack = -1;
	private static int seqNum_NewWordCallBack = -1;
	private static int seqNum_NewHintCallBack = -1;
	private static int seqNum_EndGameCallBack = -1;
	private static int seqNum_DictionaryChangeCallBack = -1;
	private static int seqNum_PingCallBack = -1;

	private GameSet() {
	}

	static public void setCurrentHintBtnNum(int buttonNum) {
		GameSet.currentHintBtnNum = buttonNum;
	}

	static public void setCurrentHintType(int type) {
		GameSet.currentHintType = type;
	}


	static public void setCurrentWord(String currentWord) {
		GameSet.currentWord = currentWord;
	}

	static public void setCurrentHint(String currentHint) {

		GameSet.currentHint = currentHint;
	}


	static public String getCurrentWord() {
		return currentWord;
	}

	static public int getCurrentHintBtnNum() {
		return currentHintBtnNum;
	}

	static public String getCurrentHint() {
		return currentHint;
	}
	static public int getCurrentHintType() {
		return currentHintType;
	}

	/**
	 * Debug aid that prints each stored sequence number to stderr; entries still at -1 were never
	 * registered.
	 */
	static public void printCallbackNumbers(){
		System.err.println("seqNum_ResetCallBack : " + seqNum_ResetCallBack);
		System.err.println("seqNum_NewWordCallBack : " + seqNum_NewWordCallBack);
		System.err.println("seqNum_NewHintCallBack : " + seqNum_NewHintCallBack);
		System.err.println("seqNum_EndGameCallBack : " + seqNum_EndGameCallBack);
		System.err.println("seqNum_DictionaryChangeCallBack : " + seqNum_DictionaryChangeCallBack);
		System.err.println("seqNum_PingCallBack : " + seqNum_PingCallBack);
	}


	/**
	 * Registers the configuration-space handlers first, then the dictionary-space ones; both
	 * cached handles must already be non-null.
	 */
	static public void registerCallBacks() {
		confSpaceOperations.registerCallBacks();
		dictionarySpaceOperarions.registerCallBacks();
	}

	/**
	 * Undoes registerCallBacks in the same order, using the stored sequence numbers.
	 */
	static public void deregisterCallBacks() {
		confSpaceOperations.deregisterCallBacks();
		dictionarySpaceOperarions.deregisterCallBacks();
	}

	/**
	 * Check if the tuple space server is running
	 */
	private static boolean isServerActive(String hostName, int port) {
		// The wait time is a static TupleSpace setting, so it also applies to connections opened
		// later in the process.
		TupleSpace.setConnectionWaitTime(CONNECTION_TIMEOUT);
		String serverAddress = hostName + ":" + port;
		System.out.println("Trying to connect to server: " + serverAddress
				+ ", waiting .....");
		try {
			// Probes the "host:port" address; a TupleSpaceException is treated the same as an
			// inactive server and yields false.
			if (TupleSpace.isActive(serverAddress)) {
				System.out.println("Connected to server successfully!");
				return true;
			} else {
				System.out
						.println("Tuplespace server is not runing on: "
								+ serverAddress);
			}
		} catch (TupleSpaceException e) {
			System.err.println("TupleSpaceException - " + e.getMessage());
			System.err.println("TupleSpaceException - " + e.getStackTrace());
		}
		return false;
	}

	// function to get the configurationspace
	public static TupleSpace getConfigurationTS() {

		// Once cached, the handle is returned without checking the server again; no method here
		// clears this cache.
		if (tsConfBag != null) {
			return tsConfBag;
		}
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// An unreachable server returns null without caching anything, so a later call retries the
		// connection.
		if (!isServerActive(conf.getServerAddress(), conf.getServerPort())) {
			System.err.println("TSpace server is not running ....");
			return null;
		}
		try {
			tsConfBag = new TupleSpace(CONSTVALUE.CONF_SPACE_NAME, conf.getServerAddress(),
					conf.getServerPort());
			if (tsConfBag == null) {
				System.err.println("ERROR: tuple space does not exist.");
				System.exit(1);
			}
		} catch (TupleSpaceException e) {
			System.err.println("TupleSpaceException - " + e.getMessage());
			System.err.println("TupleSpaceException - " + e.getStackTrace());
			// On failure the cache stays null, so callers must handle a null return and a later
			// call retries.
			tsConfBag = null;
		}

		return tsConfBag;
	}

	// function to get the dictionary space
	public static TupleSpace getDictionaryTS() {

		if (tsDicBag != null) {
			return tsDicBag;
		}
		String msg = null;
		
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		String dicName = null;

		// Maps the configured dictionary type to a space name; the custom type takes its name from
		// the configuration, and any other value terminates the process.
		switch (conf.getDictionaryType()) {
		case CONSTVALUE.EASY_DIC:
			dicName = CONSTVALUE.EASY_DIC_SPACE_NAME;
			break;
		case CONSTVALUE.INTERMIDATE_DIC:
			dicName = CONSTVALUE.INT_DIC_SPACE_NAME;
			break;
		case CONSTVALUE.ADVANCED_DIC:
			dicName = CONSTVALUE.ADV_DIC_SPACE_NAME;
			break;
		case CONSTVALUE.CUSTOM_DIC:
			dicName = conf.getCustomDicName();
			break;
		default:
			System.err.println("ERROR: invalid dictionary name");
			System.exit(1);
			break;
		}

		try {
			// The existence check only chooses the log message; both branches make the same
			// constructor call with the same name, host and port.
			boolean isTupleSpaceReady = TupleSpace.exists(dicName , conf.getServerAddress());
			if(isTupleSpaceReady){
				msg = "JOINING A EXISTING SPACE:" + dicName + " space @ " + conf.getServerAddress() + ":" + conf.getServerPort();
				tsDicBag = new TupleSpace(dicName, conf.getServerAddress(), conf.getServerPort());
				if (tsDicBag == null) {
					System.err.println("ERROR: tuple space does not exist.");
					System.exit(1);
				}
			}else{
				msg = "CREATING A NEW TUPLE SPACE:" + dicName + " space @ " + conf.getServerAddress() + ":" + conf.getServerPort();
				tsDicBag = new TupleSpace(dicName, conf.getServerAddress(), conf.getServerPort());
				if (tsDicBag == null) {
					System.err.println("ERROR: tuple space could not be created.");
					System.exit(1);
				}
			}
		
		} catch (TupleSpaceException e) {
			System.err.println("TupleSpaceException - " + e.getMessage());
			System.err.println("TupleSpaceException - " + e.getStackTrace());
			tsDicBag = null;
		}
		System.out.println(msg);
		return tsDicBag;
	}

	/**
	 * Upserts and reads the single-valued configuration tuples (GAMEMODE, DICTYPE, DICNAME) and
	 * the dictionary-change and ping command tuples in the configuration space.
	 */
	public static class confSpaceOperations {

		/**
		 * Reads without removing the tuple; when no GAMEMODE tuple exists the result is 0, so 0
		 * doubles as the default, and an exception terminates the process.
		 */
		public static int readGameMode() {
			int return_val = 0;
			try {
				Tuple gameModeTemplate = new Tuple("GAMEMODE", new Field(
						Integer.class));
				Tuple gameMode = tsConfBag.read(gameModeTemplate);
				if (gameMode != null) {
					return_val = (Integer) gameMode.getField(1).getValue();
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
			System.out.println("Reading in GAMEMODE from TS: GAMEMODE is "
					+ return_val);
			return return_val;

		}

		/**
		 * Same read pattern as readGameMode; 0 is returned when no DICTYPE tuple is present.
		 */
		public static int readDicType() {
			int return_val = 0;
			try {
				Tuple dicTypeTemplate = new Tuple("DICTYPE", new Field(
						Integer.class));
				Tuple dicType = tsConfBag.read(dicTypeTemplate);
				if (dicType != null) {
					return_val = (Integer) dicType.getField(1).getValue();
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
			System.out.println("Reading in DICTYPE from TS: DICTYPE is "
					+ return_val);
			return return_val;

		}

		/**
		 * Falls back to CONSTVALUE.DEFAULT_CUSTOM_DIC when no DICNAME tuple is present.
		 */
		public static String readDicName() {
			String return_val = CONSTVALUE.DEFAULT_CUSTOM_DIC;

			try {
				Tuple dicNameTemplate = new Tuple("DICNAME", new Field(
						String.class));
				Tuple dicName = tsConfBag.read(dicNameTemplate);
				if (dicName != null) {
					return_val = (String) dicName.getField(1).getValue();
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
			System.out.println("Reading in DICNAME from TS: DICNAME is "
					+ return_val);
			return return_val;

		}

		/**
		 * Upsert: an existing GAMEMODE tuple is replaced in place by its TupleID, otherwise a new
		 * one is written, so this path leaves a single GAMEMODE tuple behind.
		 */
		public static void writeGameMode(int mode) {
			try {
				Tuple gameModeTemplate = new Tuple("GAMEMODE", new Field(
						Integer.class));
				Tuple matchTuple = tsConfBag.read(gameModeTemplate);
				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple game_mode = new Tuple("GAMEMODE", mode);
					tsConfBag.update(id, game_mode);
				} else {
					Tuple game_mode = new Tuple("GAMEMODE", mode);
					tsConfBag.write(game_mode);
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * Same upsert pattern as writeGameMode, applied to the DICTYPE tuple.
		 */
		public static void writeDicType(int type) {
			try {
				Tuple dicTypeTemplate = new Tuple("DICTYPE", new Field(
						Integer.class));

				Tuple matchTuple = tsConfBag.read(dicTypeTemplate);
				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple dic_type = new Tuple("DICTYPE", type);
					tsConfBag.update(id, dic_type);
				} else {
					Tuple dic_type = new Tuple("DICTYPE", type);
					tsConfBag.write(dic_type);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * Same upsert pattern, applied to the DICNAME tuple; a null name is stored as given.
		 */
		public static void writeDicName(String name) {
			try {
				Tuple dicNameTemplate = new Tuple("DICNAME", new Field(
						String.class));
				Tuple matchTuple = tsConfBag.read(dicNameTemplate);
				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple dic_name = new Tuple("DICNAME", name);
					tsConfBag.update(id, dic_name);
				} else {
					Tuple dic_name = new Tuple("DICNAME", name);
					tsConfBag.write(dic_name);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		/**
		 * Subscribes the dictionary-change handler, then the ping handler, both on the
		 * configuration space.
		 */
		private static void registerCallBacks() {
			registerDicChangedCallBack();
			registerPingCallBack();
		}

		/**
		 * Any exception here terminates the process, so a failure on the first number also skips
		 * the ping deregistration.
		 */
		private static void deregisterCallBacks() {
			try {
				tsConfBag.eventDeRegister(seqNum_DictionaryChangeCallBack);
				System.out.println("Deregistering DictionaryChangeCallBack Callback # - "
								+ seqNum_DictionaryChangeCallBack);
				tsConfBag.eventDeRegister(seqNum_PingCallBack);
				System.out.println("Deregistering PingCallBack # - " + seqNum_PingCallBack);
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * The template (TSC_DICCH, any String) has the same shape as the tuple written by
		 * triggerDictionaryChangeCB.
		 */
		private static void registerDicChangedCallBack() {
			try {
				Tuple dicChange = new Tuple(TSC_DICCH,
						new Field(String.class));
				Callback_DictionaryChange callback = new Callback_DictionaryChange();
				seqNum_DictionaryChangeCallBack = tsConfBag.eventRegister(
						"Write", dicChange, callback, true);
				System.out
						.println("Registering DictionaryChangeCallBack # - "
								+ seqNum_DictionaryChangeCallBack);

			} catch (Exception e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}
		/**
		 * Unlike the other registrations, this one does not log its sequence number.
		 */
		private static void registerPingCallBack() {
			try {
				// The three-field template (TSC_PING, any String, any Integer) matches the tuple
				// that triggerPingCB writes.
				Tuple ping = new Tuple(TSC_PING, new Field(String.class) , new Field(Integer.class));
				Callback_Ping callback = new Callback_Ping();
				seqNum_PingCallBack = tsConfBag.eventRegister(
						"Write", ping, callback, true);
			} catch (Exception e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * The configuration is pushed into the tuple space first, so the configuration tuples are
		 * written before the command tuple that carries the new dictionary name.
		 */
		public static void doChangeDictionary(String dicName) {
		
			ConfigFileHandler.getInstance().writeToTupleSpace();
			
			triggerDictionaryChangeCB(dicName);
		}
		/**
		 * Keeps one dictionary-change tuple carrying the latest name; if one already exists it is
		 * replaced under the same TupleID.
		 */
		private static void triggerDictionaryChangeCB(String dicName) {

			try {

				Tuple commendTemplate = new Tuple(TSC_DICCH, new Field(
						String.class));
				Tuple matchTuple = tsConfBag.read(commendTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple commend = new Tuple(TSC_DICCH, dicName);
					tsConfBag.update(id, commend);
				} else {

					Tuple commend = new Tuple(TSC_DICCH, dicName);
					tsConfBag.write(commend);
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		/**
		 * The payload is always the fixed pair "Ping" and 222; the registered template accepts any
		 * String and Integer in those fields.
		 */
		public static void triggerPingCB() {

			try {

				Tuple commendTemplate = new Tuple(TSC_PING, new Field(
						String.class) ,new Field(Integer.class));
				Tuple matchTuple = tsConfBag.read(commendTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple commend = new Tuple(TSC_PING, "Ping" ,222);
					tsConfBag.update(id, commend);
				} else {

					Tuple commend = new Tuple(TSC_PING, "Ping" ,222);
					tsConfBag.write(commend);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

	}

	/**
	 * Dictionary-space operations: the game command tuples (reset, end, word, hint), audience
	 * hints, and the (word, definition, used) entries.
	 */
	public static class dictionarySpaceOperarions {

		/**
		 * Subscribes four handlers, in this order: end, reset, new word, new hint.
		 */
		private static void registerCallBacks() {
			registerEndGameCallBack();
			registerResetGameCallBack();
			registerNewWordCallBack();
			registerNewHintCallBack();
		}

		/**
		 * Deregisters in a different order than registration; this makes no difference because
		 * each call is identified by its own sequence number.
		 */
		private static void deregisterCallBacks() {
			try {
				tsDicBag.eventDeRegister(seqNum_ResetCallBack);
				System.out.println("Deregistering ResetCallBack # - " + seqNum_ResetCallBack);
				
				tsDicBag.eventDeRegister(seqNum_NewWordCallBack);
				System.out.println("Deregistering NewWordCallBack # - " + seqNum_NewWordCallBack);

				tsDicBag.eventDeRegister(seqNum_NewHintCallBack);
				System.out.println("Deregistering NewHintCallBack # - " + seqNum_NewHintCallBack);
				
				tsDicBag.eventDeRegister(seqNum_EndGameCallBack);
				System.out.println("Deregistering EndGameCallBack # - " + seqNum_EndGameCallBack);
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * The field order (tag, hint type, button number, hint text) must match what
		 * writeCallbackTupleGotNewHint writes and what readCurrentHint unpacks.
		 */
		private static void registerNewHintCallBack() {
			try {
				Tuple newHintCommend = new Tuple(TSC_HINT, new Field(
						Integer.class), new Field(Integer.class), new Field(
						String.class));
				Callback_GotNewHint callback = new Callback_GotNewHint();
				seqNum_NewHintCallBack = tsDicBag.eventRegister(
						"Write", newHintCommend, callback, true);
				System.out
						.println("Registering NewHintCallBack # - "
								+ seqNum_NewHintCallBack);
			} catch (Exception e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		/**
		 * Reset and end commands carry only their tag, so a single-field template matches them
		 * exactly.
		 */
		private static void registerResetGameCallBack() {
			try {
				Tuple resetCommend = new Tuple(TSC_RESET);
				Callback_ResetGame callback = new Callback_ResetGame();
				seqNum_ResetCallBack = tsDicBag.eventRegister(
						"Write", resetCommend, callback, true);
				System.out.println("Registering ResetGame callback # - "
						+ seqNum_ResetCallBack);

			} catch (Exception e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		private static void registerEndGameCallBack() {
			try {
				Tuple endGameCommend = new Tuple(TSC_END);
				Callback_EndGame callback = new Callback_EndGame();
				seqNum_EndGameCallBack = tsDicBag.eventRegister(
						"Write", endGameCommend, callback, true);
				System.out.println("Registering EndGameCallBack # - "
						+ seqNum_EndGameCallBack);

			} catch (Exception e) {
				// Only the message is logged here, then the process terminates.
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.exit(1);
			}
		}

		private static void registerNewWordCallBack() {
			try {
				Tuple newWord = new Tuple(TSC_WORD, new Field(String.class));
				Callback_GotNewWord callback = new Callback_GotNewWord();
				seqNum_NewWordCallBack = tsDicBag.eventRegister(
						"Write", newWord, callback, true);
				System.out.println("Registering NewWordCallBack # - "
						+ seqNum_NewWordCallBack);
			} catch (Exception e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		/**
		 * Order matters: every entry is flipped back to unused before the reset command is
		 * published.
		 */
		public static void performResetGame() {
			resetDictionary();
			writeCallbackTupleResetCommend();
		}

		/**
		 * Returns false when there is no current word, when the hint is null or empty, or when the
		 * write fails; otherwise returns true.
		 */
		public static boolean performSendAudienceHint(String hint) {
			return writeCallbackTupleAudienceHint(hint);
		}

		/**
		 * Upserts the tag-only end tuple; replacing it writes identical content under the existing
		 * TupleID.
		 */
		private static void writeCallbackTupleEndOfGame() {
			try {

				Tuple commendTemplate = new Tuple(TSC_END);
				Tuple matchTuple = tsDicBag.read(commendTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple commend = new Tuple(TSC_END);
					tsDicBag.update(id, commend);
				} else {

					Tuple commend = new Tuple(TSC_END);
					tsDicBag.write(commend);
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		private static boolean writeCallbackTupleAudienceHint(String hint) {
			try {

				// The null checks run before the equals calls, so a null word or hint returns
				// false instead of throwing; empty strings are rejected the same way.
				if (getCurrentWord() == null || hint == null || getCurrentWord().equals("")||hint.equals("")){
					return false;
				}
				// Tagging the hint with the current word lets getAudienceHint take only hints for
				// the word in play; hints for earlier words stay until deleteAllAudienceHint
				// removes them.
				Tuple audienceHintTuple = new Tuple(TSC_AUD_HINT,
						getCurrentWord(), hint);
				tsDicBag.write(audienceHintTuple);
				return true;

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				return false;
			}

		}

		/**
		 * Upserts the tag-only reset tuple in the same way as the end command.
		 */
		private static void writeCallbackTupleResetCommend() {
			try {

				Tuple commendTemplate = new Tuple(TSC_RESET);
				Tuple matchTuple = tsDicBag.read(commendTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple commend = new Tuple(TSC_RESET);
					tsDicBag.update(id, commend);
				} else {

					Tuple commend = new Tuple(TSC_RESET);
					tsDicBag.write(commend);
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		/**
		 * Keeps a single word-command tuple; for example, an existing (TSC_WORD, "CAT") becomes
		 * (TSC_WORD, "DOG") under the same TupleID when word is "DOG".
		 */
		private static void writeCallbackTupleGotNewWord(String word) {

			try {

				Tuple commendTemplate = new Tuple(TSC_WORD, new Field(
						String.class));
				Tuple matchTuple = tsDicBag.read(commendTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple commend = new Tuple(TSC_WORD, word);
					tsDicBag.update(id, commend);
				} else {

					Tuple commend = new Tuple(TSC_WORD, word);
					tsDicBag.write(commend);
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		private static void writeCallbackTupleGotNewHint(String hint,
				int buttonNum) {

			try {
				// The hint type is parsed from the phrase; a non-numeric result throws
				// NumberFormatException, which this catch block does not handle, so it propagates
				// to the caller.
				String hintTypeStr = HintGenerator.getHintGenerator()
						.extractHintTypeFromHintPhrase(hint);
				int hintType = Integer.parseInt(hintTypeStr);

				// The wildcard template finds any existing hint command so it can be replaced,
				// keeping one hint tuple at a time.
				Tuple commendTemplate = new Tuple(TSC_HINT, new Field(
						Integer.class), new Field(Integer.class), new Field(
						String.class));
				Tuple matchTuple = tsDicBag.read(commendTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					Tuple commend = new Tuple(TSC_HINT, hintType,
							buttonNum, hint);
					tsDicBag.update(id, commend);
				} else {

					Tuple commend = new Tuple(TSC_HINT, hintType,
							buttonNum, hint);
					tsDicBag.write(commend);
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}

		}

		public static void signalEndOfGame() {
			writeCallbackTupleEndOfGame();
		}

		/**
		 * Upper-casing first makes the stored entry key and the published word agree; for example,
		 * "cat" is stored as ("CAT", def, true). The word must not be null.
		 */
		public static void doAddDic(String word, String def) {
			word = word.toUpperCase();
			updateDictionary(word, def);
			writeCallbackTupleGotNewWord(word);
		}

		/**
		 * readNextWord leaves the current word null when no unused entry remains, and in that case
		 * the end command is published instead of a word command.
		 */
		public static void doGetNextWord() {
			readNextWord();
			String word = getCurrentWord();
			if (word == null) {
				writeCallbackTupleEndOfGame();
			} else {
				writeCallbackTupleGotNewWord(getCurrentWord());
			}
		}

		/**
		 * The local hint is set before publishing; buttonNum goes into the third field of the hint
		 * tuple unchanged.
		 */
		public static void doGetHint(String hint, int buttonNum) {
			setCurrentHint(hint);
			writeCallbackTupleGotNewHint(getCurrentHint(), buttonNum);
		}

		/**
		 * take removes one match per call and returns null when none is left, so the empty loop
		 * drains audience hints for every word.
		 */
		public static void deleteAllAudienceHint(){
			try {
				Tuple audienceHintTemplate = new Tuple(TSC_AUD_HINT,
						new Field(String.class), new Field(String.class));
				while (tsDicBag.take(audienceHintTemplate) != null) {
				}
			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}
		
		/**
		 * Removes and returns one hint for the current word, or null if none is queued; field 2
		 * holds the hint text after the tag and the word.
		 */
		public static String getAudienceHint() {

			try {
				Tuple audienceHintTemplate = new Tuple(TSC_AUD_HINT,
						getCurrentWord(), new Field(String.class));
				Tuple hint = tsDicBag.take(audienceHintTemplate);
				if (hint == null) {
					return null;
				}

				return (String) hint.getField(2).getValue();

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
			return null;
		}

		/**
		 * Non-destructive read; if no word command exists, the current word keeps its previous
		 * value.
		 */
		public static void readCurrentWord() {
			try {
				// Get an entry from the tuple space
				Tuple currentWordTemplate = new Tuple(TSC_WORD,
						new Field(String.class));

				Tuple word = tsDicBag.read(currentWordTemplate);

				if (word != null) {
					setCurrentWord((String) word.getField(1).getValue());
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * Fields 1 to 3 of the hint command are copied into the hint type, the button number and
		 * the hint text; if no hint tuple exists, all three keep their previous values.
		 */
		public static void readCurrentHint() {
			try {
				// Get an entry from the tuple space
				Tuple currentHintTemplate = new Tuple(TSC_HINT, new Field(
						Integer.class), new Field(Integer.class), new Field(
						String.class));

				Tuple hint = tsDicBag.read(currentHintTemplate);

				if (hint != null) {

					setCurrentHintType((Integer) hint.getField(1).getValue());
					setCurrentHintBtnNum((Integer) hint.getField(2).getValue());
					setCurrentHint((String) hint.getField(3).getValue());
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * Matches an entry by exact word regardless of its used flag and sets the current hint to
		 * its definition; case must match the stored entry, for example the upper-cased form
		 * written by doAddDic.
		 */
		public static void readHint(String word) {
			try {
				// Get an entry from the tuple space
				Tuple hintTemplate = new Tuple(word, new Field(String.class),
						new Field(Boolean.class));

				Tuple hint = tsDicBag.read(hintTemplate);

				if (hint != null) {
					setCurrentHint((String) hint.getField(1).getValue());
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * Returns the drawn pair as [word, definition] without touching the current word or hint;
		 * the vector is empty when no unused entry remains.
		 */
		public static Vector<String> readDictionary() {
			Vector<String> entry = new Vector<String>();
			try {
				// Take one unused entry and write it back marked as used
				Tuple vocaburaryTemplate = new Tuple(new Field(String.class),
						new Field(String.class), false);
				// The entry is taken and then rewritten with used set to true, so the same entry
				// is not drawn again until resetDictionary runs.
				Tuple newWord = tsDicBag.take(vocaburaryTemplate);

				if (newWord != null) {
					entry.add((String) newWord.getField(0).getValue());// word
					entry.add((String) newWord.getField(1).getValue());

					Tuple updatedWord = new Tuple(newWord.getField(0)
							.getValue(), newWord.getField(1)
							.getValue(), true);
					tsDicBag.write(updatedWord);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
			return entry;
		}

		/**
		 * Clearing both values first means that a null current word after the call signals that no
		 * unused entry was left.
		 */
		private static void readNextWord() {
			setCurrentWord(null);
			setCurrentHint(null);

			try {
				// Take an unused entry from the tuple space
				Tuple vocaburaryTemplate = new Tuple(new Field(String.class),
						new Field(String.class), false);

				// Taking the entry removes it, so another caller cannot draw the same entry before
				// it is rewritten as used.
				Tuple newWord = tsDicBag.take(vocaburaryTemplate);

				if (newWord != null) {
					setCurrentWord((String) newWord.getField(0).getValue());
					setCurrentHint((String) newWord.getField(1).getValue());

					Tuple updatedWord = new Tuple(newWord.getField(0)
							.getValue(), newWord.getField(1)
							.getValue(), true);
					tsDicBag.write(updatedWord);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * The loop ends because rewritten entries carry false and no longer match the true
		 * template; for example, three used entries take three rounds, and the fourth take returns
		 * null.
		 */
		public static void resetDictionary() {
			try {
				// Get an entry from the TupleSpace
				Tuple wordTemplate = new Tuple(new Field(String.class),
						new Field(String.class), true);
				Tuple matchTuple = tsDicBag.take(wordTemplate);

				while (matchTuple != null) {
					Tuple updatedWord = new Tuple(matchTuple
							.getField(0).getValue(), matchTuple
							.getField(1).getValue(), false);
					tsDicBag.write(updatedWord);

					matchTuple = tsDicBag.take(wordTemplate);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
		}

		/**
		 * Upserts the entry for word and marks it used, so readNextWord will not draw it until a
		 * reset.
		 */
		private static void updateDictionary(String word, String def) {
			try {
				// Get an entry from the TupleSpace
				Tuple wordTemplate = new Tuple(word, new Field(String.class),
						new Field(Boolean.class));
				Tuple matchTuple = tsDicBag.read(wordTemplate);

				if (matchTuple != null) {
					TupleID id = matchTuple.getTupleID();
					// An existing entry is left untouched when def is null or empty, so it keeps
					// its old definition; a new entry is still written even with an empty
					// definition.
					if (def != null && !def.equals("")) {
						Tuple updatedWord = new Tuple(word, def, true);
						tsDicBag.update(id, updatedWord);
					}
				} else {
					Tuple newWord = new Tuple(word, def, true);
					tsDicBag.write(newWord);
				}

			} catch (TupleSpaceException e) {
				System.err.println("TupleSpaceException - " + e.getMessage());
				System.err
						.println("TupleSpaceException - " + e.getStackTrace());
				System.exit(1);
			}
			// The local word and hint are set whether or not the tuple space changed, so the
			// current hint can differ from the definition that is stored.
			setCurrentWord(word);
			setCurrentHint(def);
		}

		/**
		 * Drops the cached dictionary handle and reconnects to the space chosen by the current
		 * configuration; the process terminates if the connection fails.
		 */
		public static void resetDicBag() {
			tsDicBag = null;
			if (getDictionaryTS() == null) {
				System.err.println("Could not connect to dictionary.");
				System.exit(1);
			}
		}

	}

}
