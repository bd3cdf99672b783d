/*
 * Holds the shared integer and string codes for the player: exit codes, server defaults, game
 * modes, dictionary kinds, hint modes, user roles, tuple-space names and debug switches. The class
 * cannot be instantiated and is used only through its static constants.
 */
package password.player;

public class CONSTVALUE {

	private CONSTVALUE() {
	}
	
	//
	// Return Value for the main() function
	//
	public final static int NORMAL_TERMINATION = 0;
	public final static int ABNORMAL_TERMINATION = 1;
	
	public final static String DEFAULT_CONF_FILE="conf.ser";

	public final static String DEFAULT_SERVER_ADDRESS="localhost";
	public final static int DEFAULT_SERVER_PORT=8200;
	
	/**
	 * Zero means no choice in the mode, dictionary and user code groups. Configuration reading
	 * treats NO_MODE and NO_DIC from the tuple space as a missing value.
	 */
	public final static int NO_MODE=0;
	public final static int CLASSROOM_MODE=1;
	public final static int COMPETETION_MODE=2;
	
	public final static int NO_DIC=0;
	public final static int EASY_DIC=1;
	public final static int INTERMIDATE_DIC=2;
	public final static int ADVANCED_DIC=3;
	public final static int CUSTOM_DIC=4;
	
	
	/**
	 * Also the default dictionary name, so reading this exact name back from the tuple space is
	 * treated as no name given.
	 */
	public final static String DEFAULT_CUSTOM_DIC="myDictionary";
	public final static int DEFAULT_GUESSER_HINT_NUM=6;
	
	
	public final static int HINT_TEAM_MODE=1;
	public final static int HINT_INDIVISUAL_MODE=2;

	public final static int NO_USER=0;
	public final static int PRESENTER=1;
	public final static int GUESSER=2;
	public final static int AUDIENCE=3;
	
	/**
	 * Names of the tuple spaces that hold the configuration and each built-in dictionary.
	 */
	public final static String CONF_SPACE_NAME="ConfSet";
	public final static String ADV_DIC_SPACE_NAME="AdvDic";
	public final static String INT_DIC_SPACE_NAME="IntDic";
	public final static String EASY_DIC_SPACE_NAME="EasyDic";

	
	//
	// return values - ConnectionHandler
	//
	public final static int FORCED_EXIT = 0;
	public final static int CONNECTION_ESTABLISHED = 1; 
	
	public final static int CONNECTION_FAILED = 2; 
	
	// return values
	public final static int USER_SETUP_REQUIRED_EXIT = 3; 
	public final static int CONFIG_REQUIRED_EXIT = 4; 
	
	//
	// Debugging - level by level
	//
	
	public final static boolean _DEBUG_FLAG_LEVEL_1_ = true;  // GameView Related - exception flow
	
    public final static boolean _DEBUG_FLAG_LEVEL_2_ = true;  // GameView Related - Guesser Related
    
    public final static boolean _DEBUG_FLAG_LEVEL_3_ = true;  // GameView Related - Words List Related
	
    public final static boolean _DEBUG_FLAG_LEVEL_4_ = true;  // GameView Related - Presenter Related
    public final static boolean _DEBUG_FLAG_LEVEL_5_ = true;  // GameView Related - Audience Related
}
