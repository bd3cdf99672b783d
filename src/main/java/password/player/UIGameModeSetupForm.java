/*
 * Shows a dialog for choosing the game mode (classroom or team competition) and the dictionary
 * (three presets or a named custom one), backed by the ConfigFileHandler singleton. run builds the
 * window through the superclass, then adds the groups, radio buttons and name box in that order,
 * because each later step parents its widgets on the groups. It then wires listeners, preselects
 * choices from the stored configuration, and blocks in an SWT event loop until the shell is
 * disposed. Releasing OK copies the selections into the configuration, switches the dictionary
 * space, saves to the tuple space and config file, and closes the dialog.
 */
package password.player;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import password.tuple.GameSet;

public class UIGameModeSetupForm extends UISetUpForm {
	
	public static final String DEFAULT_TITLE_PHRASE = "Game Mode Setup Menu";
	private Group gameModeGroup;
	private Group dictionaryGroup;
	private Text customDicName;
	private Button advancedDicBtn = null;
	private Button customDicBtn = null;
	private Button elementaryDicBtn = null;
	private Button intermediateDicBtn = null;
	private Button competitionModeBtn = null;
	private Button classroomModeBtn = null;
	
	// Basic Setting Image Properties to be display in all Setting Form.
	ImageData logoImgData = null;
	Image logoImg = null;
	
	/**
	 * Cached copy of the custom dictionary name; kept in step with the text box on focus loss, on
	 * load from the configuration, and on OK when Custom is chosen.
	 */
	private String customDictionaryName = "";
	/**
	 * Filled in run with the configuration values read before the user edits anything; there they
	 * are only printed to stderr.
	 */
	private int oldDicType = CONSTVALUE.NO_DIC;
	private int oldGameMode = CONSTVALUE.NO_MODE; 

	public UIGameModeSetupForm(Display display) {
		
		super(display);
		setWindowTitle(DEFAULT_TITLE_PHRASE);
		
	}
	
	/**
	 * Private, so code outside the class cannot build the form without a display.
	 */
	private UIGameModeSetupForm() {
		super(null);
	}
	
	/**
	 * Tries the "setting.jpg" stream first; only if that gives no image does it fall back to image
	 * data read from "resources/setting.jpg", leaving logoImg null if both fail.
	 */
	private void loadImages() {
		if (getImageStream("setting.jpg") != null) 
			logoImg = new Image(null, getImageStream("setting.jpg"));  
		if (logoImg == null) {
			logoImgData = getImgData("resources/setting.jpg", this.getClass().getName());
			if (logoImgData != null) logoImg = new Image(display, logoImgData);
			else logoImg = null;
		}
	}
	
	/**
	 * Only the Image holds an OS resource; ImageData is plain data and needs no disposal.
	 */
	private void disposeImages(){
		if(logoImg != null) logoImg.dispose();
	}
	
	/**
	 * Must run before addButtonComponent and addTextBoxComponent, which use these groups as
	 * parents. FormAttachment(n, 1000, 0) places an edge at n thousandths of the parent, so 59 on
	 * a 500 px wide window gives a 29 px left edge.
	 */
	private void addGroupComponent() {
	
		/*=========================================
		 * Group Setting
		 * =========================================*/
		
		gameModeGroup = new Group(innerWindow, SWT.NONE);
		FormLayout gameModeGroupLayout = new FormLayout();
		gameModeGroup.setLayout(gameModeGroupLayout);
		FormData gameModeGroupLData = new FormData();
		gameModeGroupLData.width = 400;
		gameModeGroupLData.height = 62;
		gameModeGroupLData.left =  new FormAttachment(59, 1000, 0);
		gameModeGroupLData.top =  new FormAttachment(83, 1000, 0);
		gameModeGroup.setLayoutData(gameModeGroupLData);
		gameModeGroup.setText("Which type of game do you want to play?");
		gameModeGroup.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
		gameModeGroup.setForeground(SWTResourceManager.getColor(0,0,160));
		
		dictionaryGroup = new Group(innerWindow, SWT.NONE);
		FormLayout dictionaryGroupLayout = new FormLayout();
		dictionaryGroup.setLayout(dictionaryGroupLayout);
		FormData dictionaryGroupLData = new FormData();
		dictionaryGroupLData.width = 400;
		dictionaryGroupLData.height = 193;
		dictionaryGroupLData.left =  new FormAttachment(59, 1000, 0);
		dictionaryGroupLData.top =  new FormAttachment(330, 1000, 0);
		dictionaryGroup.setLayoutData(dictionaryGroupLData);
		dictionaryGroup.setText("Select your choice of dictionary.");
		dictionaryGroup.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
		dictionaryGroup.setForeground(SWTResourceManager.getColor(0,0,160));
	}
	
	/**
	 * Radio buttons sharing a parent form one exclusive set in SWT, so the four dictionary buttons
	 * exclude each other and the two mode buttons exclude each other, independently. Tops at 50,
	 * 200, 350 and 500 thousandths stack the dictionary choices down the group.
	 */
	private void addButtonComponent() {
		
		/*=========================================
		 * Dictionary Radio Button Setting
		 * =========================================*/	
		advancedDicBtn = new Button(dictionaryGroup, SWT.RADIO | SWT.LEFT);
		FormData advancedDicBtnLData = new FormData();
		advancedDicBtnLData.width = 200;
		advancedDicBtnLData.height = 14;
		advancedDicBtnLData.left =  new FormAttachment(30, 1000, 0);
		advancedDicBtnLData.top =  new FormAttachment(50, 1000, 0);
		advancedDicBtn.setLayoutData(advancedDicBtnLData);
		advancedDicBtn.setText("Advanced");
		
		intermediateDicBtn = new Button(dictionaryGroup, SWT.RADIO | SWT.LEFT);
		FormData intermediateDicBtnLData = new FormData();
		intermediateDicBtnLData.width = 200;
		intermediateDicBtnLData.height = 14;
		intermediateDicBtnLData.left =  new FormAttachment(30, 1000, 0);
		intermediateDicBtnLData.top =  new FormAttachment(200, 1000, 0);
		intermediateDicBtn.setLayoutData(intermediateDicBtnLData);
		intermediateDicBtn.setText("Intermediate");
		
		elementaryDicBtn = new Button(dictionaryGroup, SWT.RADIO | SWT.LEFT);
		FormData elementaryDicBtnLData = new FormData();
		elementaryDicBtnLData.width = 200;
		elementaryDicBtnLData.height = 14;
		elementaryDicBtnLData.left =  new FormAttachment(30, 1000, 0);
		elementaryDicBtnLData.top =  new FormAttachment(350, 1000, 0);
		elementaryDicBtn.setLayoutData(elementaryDicBtnLData);
		elementaryDicBtn.setText("Elementary");
		
		customDicBtn = new Button(dictionaryGroup, SWT.RADIO | SWT.LEFT);
		FormData customDicBtnLData = new FormData();
		customDicBtnLData.width = 200;
		customDicBtnLData.height = 14;
		customDicBtnLData.left =  new FormAttachment(30, 1000, 0);
		customDicBtnLData.top =  new FormAttachment(500, 1000, 0);
		customDicBtn.setLayoutData(customDicBtnLData);
		customDicBtn.setText("Custom");
		
		/*=========================================
		 * Game Mode Radio Button Setting
		 * =========================================*/	
		
		classroomModeBtn = new Button(gameModeGroup, SWT.RADIO | SWT.LEFT);
		FormData gameMode1BtnLData = new FormData();
		gameMode1BtnLData.width = 200;
		gameMode1BtnLData.height = 14;
		gameMode1BtnLData.left =  new FormAttachment(30, 1000, 0);
		gameMode1BtnLData.top =  new FormAttachment(150, 1000, 0);
		classroomModeBtn.setLayoutData(gameMode1BtnLData);
		classroomModeBtn.setText("Classroom Mode");
		
		competitionModeBtn = new Button(gameModeGroup, SWT.RADIO | SWT.LEFT);
		FormData gameMode2BtnLData = new FormData();
		gameMode2BtnLData.width = 200;
		gameMode2BtnLData.height = 14;
		gameMode2BtnLData.left =  new FormAttachment(30, 1000, 0);
		gameMode2BtnLData.top =  new FormAttachment(550, 1000, 0);
		competitionModeBtn.setLayoutData(gameMode2BtnLData);
		competitionModeBtn.setText("Team Competetion Mode");
	}

	/**
	 * The box starts with customDictionaryName, which is empty at construction; the focus listener
	 * copies typed text back into that field.
	 */
	private void addTextBoxComponent() {

		customDicName = new Text(dictionaryGroup, SWT.BORDER);
		FormData customDicNameLData = new FormData();
		customDicNameLData.width = 175;
		customDicNameLData.height = 22;
		customDicNameLData.left =  new FormAttachment(30, 1000, 0);
		customDicNameLData.top =  new FormAttachment(650, 1000, 0);
		customDicName.setLayoutData(customDicNameLData);
		customDicName.setText(customDictionaryName);
		customDicName.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent evt){
				customDictionaryName = customDicName.getText();
			}
		});
	}
	
	/**
	 * Needs customDicName to exist, since setCustomDictionaryName writes into it. A stored type
	 * outside the four cases selects no button and leaves the name box's enabled state untouched.
	 */
	private void setDictionaryBtn() {
  		ConfigFileHandler conf = ConfigFileHandler.getInstance();
  		setCustomDictionaryName(conf.getCustomDicName());
  		switch(conf.getDictionaryType()){
  			case CONSTVALUE.EASY_DIC : 
  				elementaryDicBtn.setSelection(true); 
  				customDicName.setEnabled(false);
  				break;
  			case CONSTVALUE.INTERMIDATE_DIC : 
  				intermediateDicBtn.setSelection(true); 
  				customDicName.setEnabled(false);
  				break;
  			case CONSTVALUE.ADVANCED_DIC : 
  				advancedDicBtn.setSelection(true); 
  				customDicName.setEnabled(false);
  				break;
  			case CONSTVALUE.CUSTOM_DIC : 
  				customDicBtn.setSelection(true);
  				customDicName.setEnabled(true);
  				break;
  			
  		}
  	}
	
	/**
	 * A stored mode other than the two handled leaves both mode buttons unselected.
	 */
	private void setGameModeBtn() {
  		ConfigFileHandler conf = ConfigFileHandler.getInstance();
  		setCustomDictionaryName(conf.getCustomDicName());
  		switch(conf.getGameMode()){
	  		case CONSTVALUE.CLASSROOM_MODE : 
	  			classroomModeBtn.setSelection(true); 
	  			break;
	  		case CONSTVALUE.COMPETETION_MODE :
	  			competitionModeBtn.setSelection(true);
  		}
  	}
	
	/**
	 * A mode of competition is written whenever Classroom is not selected, including when neither
	 * button is. If no dictionary button is selected the stored type is left as it was, and the
	 * custom name is saved only with Custom selected.
	 */
	private void setConfigurationSettings(){
  		ConfigFileHandler conf = ConfigFileHandler.getInstance();
  		
  		// Set Game Mode
  		if(classroomModeBtn.getSelection()) {
  			conf.setGameMode(CONSTVALUE.CLASSROOM_MODE);
  		} else {
  			conf.setGameMode(CONSTVALUE.COMPETETION_MODE);
  		}
		
	// Set Dictionary Type
		
		if (advancedDicBtn.getSelection()){
			conf.setDictionaryType(CONSTVALUE.ADVANCED_DIC);
		} else if (intermediateDicBtn.getSelection()){
			conf.setDictionaryType(CONSTVALUE.INTERMIDATE_DIC);
		} else if (elementaryDicBtn.getSelection()){
			conf.setDictionaryType(CONSTVALUE.EASY_DIC);
		} else if (customDicBtn.getSelection()) {
			conf.setDictionaryType(CONSTVALUE.CUSTOM_DIC);
			customDictionaryName = customDicName.getText();
			conf.setCustomDicName(customDictionaryName);		
		}
	}

	/**
	 * Keeps the field and the text widget equal; customDicName must already be created.
	 */
	private void setCustomDictionaryName(String dicName) {
		customDictionaryName = dicName;
		customDicName.setText(dicName);
	}

	/**
	 * Reads the configuration, so it must follow setConfigurationSettings. Preset types map to
	 * their dictionary space names; Custom, or any other type, passes the stored custom name
	 * unchanged.
	 */
	private void performChangeDictionary(){
		String dicName = ConfigFileHandler.getInstance().getCustomDicName();
		switch(ConfigFileHandler.getInstance().getDictionaryType()) {
			case CONSTVALUE.ADVANCED_DIC :
				dicName = CONSTVALUE.ADV_DIC_SPACE_NAME;
				break;
			case CONSTVALUE.INTERMIDATE_DIC:
				dicName = CONSTVALUE.INT_DIC_SPACE_NAME;
				break;
			case CONSTVALUE.EASY_DIC :
				dicName = CONSTVALUE.EASY_DIC_SPACE_NAME;
		}
		GameSet.confSpaceOperations.doChangeDictionary(dicName);
	}
	
	/**
	 * Returns return_val from the superclass, which this method never assigns.
	 */
	public int run() {
		final Shell shell = new Shell(display, SWT.ON_TOP | SWT.CLOSE | SWT.TITLE); 
		SWTResourceManager.registerResourceUser(shell); 
		super.createImageResource(); 
		super.prepareGUI(shell); 

		loadImages();
		addGroupComponent();
		addButtonComponent();
		addTextBoxComponent();
		
		/*=========================================
		 *  Listener Setting
		 * =========================================*/
		
		okBtn.addMouseListener(new MouseAdapter(){
			// Order matters: the new choices are written first so performChangeDictionary sees
			// them, then saved, then the dictionary bag is reset. Closing disposes the shell,
			// which ends the event loop in run.
			public void mouseUp(MouseEvent evt){
				ConfigFileHandler conf = ConfigFileHandler.getInstance();
				setConfigurationSettings(); 
				System.err.println("Set New Configuration");
				performChangeDictionary();
				
				// Save the configuration to Tuple Space
				conf.setDefaultFeatures(); 
				conf.writeToTupleSpace();
				conf.writeToConfFile();
				
				// Update Dictionary Space.
				GameSet.dictionarySpaceOperarions.resetDicBag();
				
				//Close Window
				shell.close();
			}
		});
		
		// Image painting on Dialog
		innerWindow.addPaintListener(new PaintListener(){
			// Runs on every repaint of the inner window, so the logo is redrawn at (250, 325) each
			// time.
			public void paintControl(PaintEvent evt){
				if (logoImg != null)
					evt.gc.drawImage(logoImg,250, 325);
			}
		});
		
		// Choosing any preset dictionary disables the name box; only the Custom listener enables
		// it.
		advancedDicBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				customDicName.setEnabled(false);
			}
		});
		
		intermediateDicBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				customDicName.setEnabled(false);
			}
		});
		
		elementaryDicBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				customDicName.setEnabled(false);
			}
		});
		
		customDicBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				customDicName.setEnabled(true);
			}
		});
		
		// Called after the listeners, but SWT does not fire selection events for setSelection, so
		// setDictionaryBtn sets the name box's enabled state itself.
		setDictionaryBtn();
		setGameModeBtn();
		
		/*========================================= 
		 * Setting Default Value
		 * =========================================
		 */ 

		// Get Default Dictionary Setting and GameMode before modification.
		oldGameMode = ConfigFileHandler.getInstance().getGameMode();
		// Read after the buttons are preselected and before the window opens, so these hold the
		// configuration as it stood when the dialog appeared.
		oldDicType = ConfigFileHandler.getInstance().getDictionaryType();
		System.err.println("Dictionary Type is " + oldDicType);
		System.err.println("GameMode is " + oldGameMode);
		
		
		/*========================================= 
		 * Display this setting window
		 * =========================================
		 */ 
		
		shell.open();
        // Blocks until the shell is disposed, either by the OK handler or by the window's close
        // button.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) display.sleep();
        }
        
        // Images are freed only after the loop, since the paint listener draws logoImg while the
        // window is open.
        disposeImages(); 
        super.freeImageResource(); 
        shell.dispose();
        
        return return_val;
	}
	

}
