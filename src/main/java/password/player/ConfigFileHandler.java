package password.player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import password.tuple.GameSet;

/**
 * This is a process-wide configuration holder. Its instance fields are written to conf.ser with
 * Java serialization, but readFromConfFile copies back only the server, mode and dictionary
 * fields.
 */
public class ConfigFileHandler implements Serializable{

	// Constants
	private static final long serialVersionUID = 1L;  // For Serializable

	/* Singleton Pattern */
	private static transient ConfigFileHandler myself = null; // transient for Serialization
	
	/* Instance Members */
	// User identity 
	private int userType = CONSTVALUE.NO_USER; // PRESENTER = 1, GUESSER = 2, AUDIENCE=3
	
	// Hint - Guesser
	private boolean enableGuesserHint = false;
	
	// Hint - Presenter
	private boolean enablePresenterHint = false;
	
	// Hint - Audience
	private boolean enableAudienceHint = false;
	
	private boolean addToDictionary = false; // add new word to the dictionary
	
	private boolean enableShowCurrentWord = false; // whether or not to show the currently active word

	// Hint
	private boolean enableShowCurrentHint = false; // flag to show the hint of current word
	
	// Level
	private boolean enableScoring = false;
	
	// Level
	private boolean enableTimeCheck = false;
	
	// Guesser Hint Behavior
	private int hintType = CONSTVALUE.HINT_INDIVISUAL_MODE;
	
	// Guesser Hint Number
	private int numberOfGuesserHint = CONSTVALUE.DEFAULT_GUESSER_HINT_NUM;
	
	// Server Address
	private String serverAddress = CONSTVALUE.DEFAULT_SERVER_ADDRESS;
	
	// Server Port Number
	private int    serverPort   = CONSTVALUE.DEFAULT_SERVER_PORT;
	
	// Game Mode(Classroom Mode, Competition Mode)
	private int    gameMode     = CONSTVALUE.CLASSROOM_MODE;
	
	// Dictionary Type
	private int    dictionaryType = CONSTVALUE.ADVANCED_DIC;
	
	// User-defined Dictionary Name
	private String customDicName  = CONSTVALUE.DEFAULT_CUSTOM_DIC;
	
	/* Constructor */
	private ConfigFileHandler(){ }
	
	/* Singleton Pattern */
	public static ConfigFileHandler getInstance(){
		
		
		// The lazy creation is not synchronized, so two threads calling this for the first time
		// could each construct an instance.
		if (myself == null)
	    {
	      System.out.println("ConfigFileHandler Created.");
	      myself = new ConfigFileHandler();
	    }
		
		
	    return myself;
	  
	}

	
	/* Instance Methods */
	
	public boolean  doesConfFileExist() {         

		File confFile = new File(CONSTVALUE.DEFAULT_CONF_FILE);
		
		boolean returnVal = confFile.exists();
		
		if (returnVal)
			System.out.println("Configuration File \"" + CONSTVALUE.DEFAULT_CONF_FILE + "\" exists.");
		else
			System.out.println("Configuration File \"" + CONSTVALUE.DEFAULT_CONF_FILE + "\" does not exist.");
		
		return returnVal;
	}
	
	public void  print () {         
		
		System.out.println("enableGuesserHint is " + enableGuesserHint);
		System.out.println("enablePresenterHint is " + enablePresenterHint);
		System.out.println("enableAudienceHint is " + enableAudienceHint);
		System.out.println("addToDictionary is " + addToDictionary);
		System.out.println("enableShowCurrentWord is " + enableShowCurrentWord);
		System.out.println("enableShowCurrentHint is " + enableShowCurrentHint);
		System.out.println("enableScoring is " + enableScoring);
		System.out.println("enableTimeCheck is " + enableTimeCheck);
		
		if (hintType == CONSTVALUE.HINT_INDIVISUAL_MODE)
			System.out.println("hintType is HINT_INDIVISUAL_MODE");
		
		else if (hintType == CONSTVALUE.HINT_TEAM_MODE)
			System.out.println("hintType is HINT_TEAM_MODE");
		
		else
			System.out.println("hintType is UNDEFINED");
			
		System.out.println("numberOfGuesserHint is " + numberOfGuesserHint);
		
		System.out.println("serverAddress is " + serverAddress);
		System.out.println("serverPort is " + serverPort);
		System.out.println("gameMode is " + gameMode + " (CLASSROOM_MODE = " 
				+ CONSTVALUE.CLASSROOM_MODE + ", COMPETETION_MODE = " 
				+ CONSTVALUE.COMPETETION_MODE + ")");
		
		System.out.println("dictionaryType is " + dictionaryType + " (EASY_DIC = " 
				+ CONSTVALUE.EASY_DIC + ", INTERMIDATE_DIC = " 
				+ CONSTVALUE.INTERMIDATE_DIC + ", ADVANCED_DIC = " 
				+ CONSTVALUE.ADVANCED_DIC + ", CUSTOM_DIC = " 
				+ CONSTVALUE.CUSTOM_DIC + ")");
		
		System.out.println("customDicName is " + customDicName);
		
	}
	
	private void presetClassroomMode(){
		
		// User type 설정
		
		// 기본적으로 User Mode가 세팅되어져 있지 않다면 GUESSER모드로 자동으로 세팅한다.
		// 만약, 다른 UserType을 선택한 경우에는 그 상태 그대로 유지한다.
		System.out.println("Setting user type - guesser");
		
		// This sets the role only when none has been chosen. An explicit PRESENTER or AUDIENCE
		// survives the classroom preset.
		if (userType == CONSTVALUE.NO_USER)
			setUserType(CONSTVALUE.GUESSER);
		
		// 다른 configurtion은 모두 고정한다.
			
		// 1. 사전-사용자사전을 선택한 경우에만 true
		if(getDictionaryType() == CONSTVALUE.CUSTOM_DIC){
			// Adding words to the dictionary is turned on only when the custom dictionary is
			// selected. Every other dictionary type forces it off.
			setAddToDictionary(true);
		}
		else{
			setAddToDictionary(false);
		}
		
		setEnableAudienceHint(false);
		setEnableGuesserHint(true);
		setEnablePresenterHint(true);
		setEnableScoring(true);
		setEnableShowCurrentHint(true);
		setEnableShowCurrentWord(true);
		setEnableTimeCheck(false);
		// Apart from this line, the two presets set the same flags. The differences are individual
		// versus team hints, the default role (GUESSER versus AUDIENCE), and addToDictionary,
		// which the competition preset always sets to false.
		setHintType(CONSTVALUE.HINT_INDIVISUAL_MODE);
		
		System.out.println("ConfigFileHandler::presetClassroomMode - HINT_INDIVISUAL_MODE set");
		
	}
	
private void presetCompetitionMode(){
		
		// User type 설정
		System.out.println("Setting user type - AUDIENCE");
		
		// 기본적으로 User Mode가 세팅되어져 있지 않다면 AUDIENCE로 자동으로 세팅한다.
		// 만약, 다른 UserType을 선택한 경우에는 그 상태 그대로 유지한다.
		if (userType == CONSTVALUE.NO_USER)
			setUserType(CONSTVALUE.AUDIENCE);
		
		// 다른 configurtion은 모두 고정한다.
		setAddToDictionary(false);
		setEnableAudienceHint(false);
		setEnableGuesserHint(true);
		setEnablePresenterHint(true);
		setEnableScoring(true);
		setEnableShowCurrentHint(true);
		setEnableShowCurrentWord(true);
		setEnableTimeCheck(false);
		setHintType(CONSTVALUE.HINT_TEAM_MODE);
		
		System.out.println("ConfigFileHandler::presetCompetitionMode - HINT_TEAM_MODE set");
	
	}
	
	/**
	 * The preset applied depends on the current gameMode, so gameMode must be loaded from the file
	 * or the tuple space before setDefaultFeatures is called. An unknown mode leaves every flag
	 * unchanged.
	 */
	private void presetConfiguration(){
		
		System.err.println("presetConfiguration");
		
		switch(gameMode){
		
		case CONSTVALUE.CLASSROOM_MODE:
			presetClassroomMode();
			break;
			
		case CONSTVALUE.COMPETETION_MODE:
			presetCompetitionMode();
			break;
			
		default:
			System.err.println("Invalid GameMode.");
						
		}
		
	}

	/**
	 * 
	 *  Should read user information in the Tuple Space, specifically 
	 *  gameMode, dicType, and dicName. Return false if there is at least
	 *  one missing value.
	 * 
	 */
	public boolean readFromTupleSpace()
	{
		// This stays true only if both gameMode and dicType were present. A missing dictionary
		// name does not make the method return false.
		boolean return_val = true;
		
		// read game mode and change the local mode if applicable. Otherwise
		// return an error code. Same steps for read dictionary type.
		int game_mode = GameSet.confSpaceOperations.readGameMode();
		// An unset mode leaves the local gameMode as it was, but the method still returns false.
		if (game_mode != CONSTVALUE.NO_MODE)
			setGameMode(game_mode);
		else
			return_val = false;
			
		int dic_type = GameSet.confSpaceOperations.readDicType();
		if (dic_type != CONSTVALUE.NO_DIC)
			setDictionaryType(dic_type);
		else
			return_val = false;
			
		// if value returned from readDicName is just "myDictionary", it
		// can be interpreted as missing value. 
		String dic_name = GameSet.confSpaceOperations.readDicName();
		// The value "myDictionary" counts as missing and keeps the local name. Any other value,
		// including an empty one, replaces it.
		if (!dic_name.equals(CONSTVALUE.DEFAULT_CUSTOM_DIC))
			setCustomDicName(dic_name);
		
		return return_val;
	}
	
	
	/**
	 * 
	 *  Should write user information to the Tuple Space, specifically gameMode,
	 *  dicType, and dicName
	 * 
	 */
	public void writeToTupleSpace()
	{	
		// This publishes the three fields that readFromTupleSpace reads back: dictionary name,
		// dictionary type and game mode.
		GameSet.confSpaceOperations.writeDicName (getCustomDicName());
		GameSet.confSpaceOperations.writeDicType (getDictionaryType());
		GameSet.confSpaceOperations.writeGameMode(getGameMode());
	}
	
	
	public boolean writeToConfFile () {         

    	// Serialize this configuration to the conf file
		try{

			FileOutputStream fs = new FileOutputStream(CONSTVALUE.DEFAULT_CONF_FILE);
			// The whole object is serialized, including the role and all flags. The stream is
			// closed only on success, so an exception after it opens leaves it open.
			ObjectOutputStream os =new ObjectOutputStream(fs); 
			os.writeObject(this); 

			System.err.println("WRITE TO CONF FILE - getUserType -> " + getUserType());
			
			os.close();

		}catch(Exception e){
			
			System.err.println("@ConfigFileHandler::writeToConfFile");
			System.err.println(e.getMessage());
			System.err.println(e.getStackTrace());
			
			return false;	 
		}
			
	  return true;
	  
	}
	
	public boolean readFromConfFile () {
		

     	// Deserialize the configuration from the conf file
		try (FileInputStream fileStream = new FileInputStream (CONSTVALUE.DEFAULT_CONF_FILE);
			ObjectInputStream is = new ObjectInputStream(fileStream)) {

			// The file is deserialized into a separate instance and its fields are copied into
			// this singleton. This keeps the existing reference that callers hold.
			ConfigFileHandler confFile = (ConfigFileHandler)is.readObject();
			
			System.err.println("READ FROM CONF FILE - confFile.getUserType() -> " + confFile.getUserType());
			
			// Server Info
			setServerAddress(confFile.getServerAddress());
			// userType and the hint and feature flags are deliberately not restored from the file.
			// They come from the current instance or from setDefaultFeatures.
			setServerPort(confFile.getServerPort());
			
			// Game Mode Info
			setGameMode(confFile.getGameMode());
			setDictionaryType(confFile.getDictionaryType());
			setCustomDicName(confFile.getCustomDicName());
			
			System.err.println ("usertype - " + confFile.getUserType());

			
		}
		catch(Exception e){
			System.err.println("@ConfigFileHandler::readFromConfFile");
			System.err.println(e.getMessage());
			System.err.println(e.getStackTrace());
			
			return false;
		}
		
		return true;
		
		
	} 
	
	public void setDefaultFeatures() {
		
		// This overwrites any flags the user set with the preset for the current gameMode.
		presetConfiguration();
		
	}

public static void main(String []args){
	

	ConfigFileHandler hd = ConfigFileHandler.getInstance();
	
	hd.doesConfFileExist();
	
	hd.readFromConfFile();

	System.out.println(hd.getServerAddress());
	System.out.println(hd.getServerPort());
	
}

	
	public void setEnableGuesserHint(boolean enableGuesserHint) {
		this.enableGuesserHint = enableGuesserHint;
	}

	public boolean isEnableGuesserHint() {
		return enableGuesserHint;
	}
	
	
	public void setServerAddress (String serverAddress) { this.serverAddress = serverAddress;}
	public String getServerAddress() { return this.serverAddress;}
	
	public void setServerPort (int serverPort) { this.serverPort = serverPort;}
	public int getServerPort () { return this.serverPort;}
	
	public void setGameMode (int gameMode) { this.gameMode = gameMode;}
	public int getGameMode () { return this.gameMode;}
	
	public void setDictionaryType (int dictionaryType) { this.dictionaryType = dictionaryType;}
	public int getDictionaryType () { return this.dictionaryType;}
	
	public void setCustomDicName (String customDicName) { this.customDicName = customDicName;}
	public String getCustomDicName () { return this.customDicName;}
	
	public void setEnableShowCurrentWord(boolean enableShowCurrentWord) { this.enableShowCurrentWord = enableShowCurrentWord;}
	public boolean isEnableShowCurrentWord () { return this.enableShowCurrentWord;}
	
public void setEnableShowCurrentHint(boolean enableShowCurrentHint) { this.enableShowCurrentHint = enableShowCurrentHint;}
	public boolean isEnableShowCurrentHint () { return this.enableShowCurrentHint;}

	public void setEnableAudienceHint(boolean enableAudienceHint) { this.enableAudienceHint = enableAudienceHint;}
	public boolean isEnableAudienceHint () { return this.enableAudienceHint;}

	public void setEnableTimeCheck(boolean enableTimeCheck) { this.enableTimeCheck = enableTimeCheck;}
	public boolean isEnableTimeCheck () { return this.enableTimeCheck ;}
	
	public void setEnableScoring(boolean enableScoring) { this.enableScoring = enableScoring;}
	public boolean isEnableScoring () { return this.enableScoring;}
	
	public void setHintType(int hintType) { this.hintType = hintType;}
	public int getHintType () { return this.hintType;}
	
	public void setNumberOfGuesserHint(int numberOfGuesserHint) { this.numberOfGuesserHint = numberOfGuesserHint;}
	public int getNumberOfGuesserHint () { return this.numberOfGuesserHint;}
	
	public void setUserType (int userType) { this.userType = userType;}
	public int getUserType () { return this.userType;}
	
	public void setEnablePresenterHint (boolean enablePresenterHint) { 
		this.enablePresenterHint = enablePresenterHint;
	  }
	public boolean isEnablePresenterHint () { return this.enablePresenterHint;}
	
	public void setAddToDictionary (boolean addToDictionary) { this.addToDictionary = addToDictionary;}
	public boolean isAddToDictionary () { return this.addToDictionary;}
}
