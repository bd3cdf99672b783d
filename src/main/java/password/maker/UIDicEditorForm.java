/*
 * Builds and runs an SWT window for editing a word dictionary: the user picks a dictionary type,
 * connects, then adds word and definition pairs or loads and saves whole .dic files. run creates a
 * static shell, builds the group, buttons and text boxes, and wires the listeners. It then pumps
 * SWT events until the window is closed, after which it frees its images and returns the
 * superclass's return_val. Connect and Disconnect switch between two opposite sets of enabled
 * controls, while currentDic and ConfigFileHandler's dictionary type record the chosen type. File
 * transfers go through DictionaryDBHandler, which uses getShell for its message boxes, and single
 * words go straight to GameSet.dictionarySpaceOperarions.
 */
package password.maker;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import password.player.CONSTVALUE;
import password.player.ConfigFileHandler;
import password.player.ServerConnectionHandler;
import password.player.UISetUpForm;
import password.tuple.GameSet;

/**
 * Relies on okBtn, roleChangeBtn, innerWindow, display and return_val inherited from UISetUpForm.
 * This class relabels okBtn as Connect and creates roleChangeBtn as Disconnect.
 */
public class UIDicEditorForm extends UISetUpForm{
	private static final String DEFAULT_TITLE_PHRASE = "Dictionary Builder";
	/**
	 * The prompt texts also serve as emptiness markers: the add handler, the Connect check and the
	 * mouse-down handlers compare box contents against them. Changing a prompt therefore changes
	 * what counts as empty.
	 */
	private static final String DEFAULT_WORD_TEXT_BOX_PHRASE = "add your word here";
	private static final String DEFAULT_DEF_TEXT_BOX_PHRASE = "add definition for the word here";
	private static final String DEFAULT_DIC_TEXT_BOX_PHRASE = "enter dictionary name";
	/**
	 * Shown in both entry boxes after a successful add, and from then on treated the same as a
	 * prompt.
	 */
	private static final String DEFAULT_ENTRY_ADDED_PHRASE = "entry added";	

    /**
     * The last dictionary type picked. While it is NO_DIC, Connect refuses, and Disconnect sets it
     * back to NO_DIC.
     */
    private int currentDic = CONSTVALUE.NO_DIC;

    private Text defText;
	private Button advDicBtn;
	private Group builderGroup;
	private Button addBtn;
	private Button loadBtn;
	private Button saveBtn;
	private Text custDicNameText;
	private Button easyDicBtn;
	private Button custDicBtn;
	private Button intDicBtn;
	private Text wordText;

	/**
	 * Static so that DictionaryDBHandler can reach the window through getShell for its message
	 * boxes. It is null until run creates it, and each run replaces it.
	 */
	private static Shell shell;
	/**
	 * The ImageData fields are filled only when an image is read from the resources path instead
	 * of the image stream.
	 */
	private ImageData saveBtnImgData = null;
	private ImageData loadBtnImgData = null;
	private ImageData addBtnImgData = null;
	private ImageData logoImgData = null;
	private ImageData connectBtnImgData = null;
	
	/**
	 * Each of these may stay null when neither source yields the file. Every non-null one is
	 * disposed in disposeImages after the window closes.
	 */
	private Image logoImage = null;
	private Image connectBtnImage = null;
	private Image addBtnImg = null;
	private Image loadBtnImg = null;
	private Image saveBtnImg = null;
	
	private String getWordText(){
		return wordText.getText();
	}

	private String getDefinitionText(){
		return defText.getText();
	}	
	
	public static Shell getShell(){
		return shell;
	}
	
	public UIDicEditorForm(Display display){
		super(display);
		setWindowTitle(DEFAULT_TITLE_PHRASE);
	}
	
	//Default constructor is made private and not to be used.
	private UIDicEditorForm(){
		super(null);
	}
	
	/**
	 * For each image, the stream from getImageStream is tried first. If that gives null,
	 * resources/<name> is read through getImgData. When both fail the field stays null, and the
	 * widget that would show it simply has no image.
	 */
	private void loadImages(){
		if (super.getImageStream("builderLogo.jpg") != null){
			logoImage = new Image(null,  super.getImageStream("builderLogo.jpg"));	
		}
		if (logoImage == null){//problem loading the image from a jar, load it locally.
			logoImgData = super.getImgData("resources/builderLogo.jpg", this.getClass().getName());
			if (logoImgData != null){
				logoImage = new Image(this.display, logoImgData);
			}else{
				logoImage = null;
			}
		}
		if (super.getImageStream("forward_nav.gif") != null){
			connectBtnImage = new Image(null,  super.getImageStream("forward_nav.gif"));				
		}
		if (connectBtnImage == null){//problem loading the image from a jar, load it locally.
			connectBtnImgData = super.getImgData("resources/forward_nav.gif", this.getClass().getName());
			if (connectBtnImgData != null){
				connectBtnImage = new Image(this.display, connectBtnImgData);
			}else{
				connectBtnImage = null;
			}
		}
		
		if (super.getImageStream("save.gif") != null){
			saveBtnImg = new Image(null,  super.getImageStream("save.gif"));				
		}		
		if (saveBtnImg == null){//problem loading the image from a jar, load it locally.
			saveBtnImgData = super.getImgData("resources/save.gif", this.getClass().getName());
			if (saveBtnImgData != null){
				saveBtnImg = new Image(this.display, saveBtnImgData);
			}else{
				saveBtnImg = null;
			}
		}
		
		if (super.getImageStream("addDic.png") != null){
			addBtnImg = new Image(null,  super.getImageStream("addDic.png"));					
		}
		if (addBtnImg == null){//problem loading the image from a jar, load it locally.
			addBtnImgData = super.getImgData("resources/addDic.png", this.getClass().getName());
			if (addBtnImgData != null){
				addBtnImg = new Image(this.display, addBtnImgData);
			}else{
				addBtnImg = null;
			}
		}				
		
		if (super.getImageStream("open.gif") != null){
			loadBtnImg = new Image(null,  super.getImageStream("open.gif"));		
		}		
		if (loadBtnImg == null){//problem loading the image from a jar, load it locally.
			loadBtnImgData = super.getImgData("resources/open.gif", this.getClass().getName());
			if (loadBtnImgData != null){
				loadBtnImg = new Image(this.display, loadBtnImgData);
			}else{
				loadBtnImg = null;
			}
		}		
	}
	
	/**
	 * Frees only the images this class created. The superclass's images are released separately by
	 * freeImageResource in run.
	 */
	private void disposeImages(){
		if (logoImage != null){
			logoImage.dispose();
		}	
		if (connectBtnImage != null){
			connectBtnImage.dispose();
		}		
		if (loadBtnImg != null){
			loadBtnImg.dispose();
		}		
		if (addBtnImg != null){
			addBtnImg.dispose();
		}		
		if (saveBtnImg != null){
			saveBtnImg.dispose();
		}		
	}	
	
	/**
	 * Places buttons inside builderGroup, so addGroupComponent must run first. FormAttachment(0,
	 * 1000, n) puts an edge n pixels from the parent's left or top, so Save, Load and Add sit in
	 * one row at x = 130, 230 and 330, each 100 pixels wide.
	 */
	private void addButtonComponent(){
		//save button - start
		this.saveBtn = new Button(this.builderGroup, SWT.PUSH | SWT.CENTER );
		if (this.saveBtnImg != null){
			this.saveBtn.setImage(this.saveBtnImg);
		}
		this.saveBtn.setText("Save");
		FormData saveBtnLData = new FormData();
		saveBtnLData.width = 100;
		saveBtnLData.height = 42;
		saveBtnLData.left =  new FormAttachment(0, 1000, 130);
		saveBtnLData.top =  new FormAttachment(0, 1000, 66);
		this.saveBtn.setLayoutData(saveBtnLData);
		this.saveBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.BOLD, false, false));
		//save button - end
		
		//load button - start
		this.loadBtn = new Button(this.builderGroup, SWT.PUSH | SWT.CENTER );
		if (this.loadBtnImg != null){
			this.loadBtn.setImage(this.loadBtnImg);
		}
		this.loadBtn.setText("Load");
		FormData loadBtnLData = new FormData();
		loadBtnLData.width = 100;
		loadBtnLData.height = 42;
		loadBtnLData.left =  new FormAttachment(0, 1000, 230);
		loadBtnLData.top =  new FormAttachment(0, 1000, 66);
		this.loadBtn.setLayoutData(loadBtnLData);
		this.loadBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.BOLD, false, false));
		//load button - end
		
		
		//add new word in the dictionary button - start
		this.addBtn = new Button(this.builderGroup, SWT.PUSH | SWT.CENTER );
		if (this.addBtnImg != null){
			this.addBtn.setImage(this.addBtnImg);
		}
		this.addBtn.setText("Add");
		FormData addBtnLData = new FormData();
		addBtnLData.width = 100;
		addBtnLData.height = 42;
		addBtnLData.left =  new FormAttachment(0, 1000, 330);
		addBtnLData.top =  new FormAttachment(0, 1000, 66);
		this.addBtn.setLayoutData(addBtnLData);
		this.addBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.BOLD, false, false));
		//add new word in the dictionary button - end
	
		this.advDicBtn = new Button(this.builderGroup, SWT.RADIO | SWT.LEFT);
		// All four radio buttons share builderGroup as their parent, so SWT treats them as one
		// radio set in which selecting one clears the others.
		this.advDicBtn.setText("Advanced");
		FormData advDicLData = new FormData();
		advDicLData.left =  new FormAttachment(0, 1000, 11);
		advDicLData.top =  new FormAttachment(0, 1000, 8);
		advDicLData.width = 80;
		advDicLData.height = 14;
		this.advDicBtn.setLayoutData(advDicLData);
		this.advDicBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.NORMAL, false, false));
		
		this.intDicBtn = new Button(this.builderGroup, SWT.RADIO | SWT.LEFT);
		this.intDicBtn.setText("Intermediate");
		FormData intDicLData = new FormData();
		intDicLData.left =  new FormAttachment(0, 1000, 101);
		intDicLData.top =  new FormAttachment(0, 1000, 8);
		intDicLData.width = 120;
		intDicLData.height = 14;
		this.intDicBtn.setLayoutData(intDicLData);
		this.intDicBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.NORMAL, false, false));
		
		this.easyDicBtn = new Button(this.builderGroup, SWT.RADIO | SWT.LEFT);
		this.easyDicBtn.setText("Elementary");
		FormData easyDicLData = new FormData();
		easyDicLData.width = 90;
		easyDicLData.height = 14;
		easyDicLData.left =  new FormAttachment(0, 1000, 221);
		easyDicLData.top =  new FormAttachment(0, 1000, 8);
		this.easyDicBtn.setLayoutData(easyDicLData);
		this.easyDicBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.NORMAL, false, false));		
		
		
		this.custDicBtn = new Button(this.builderGroup, SWT.RADIO | SWT.LEFT);
		this.custDicBtn.setText("Custom");
		FormData custDicLData = new FormData();
		custDicLData.width = 90;
		custDicLData.height = 14;
		custDicLData.left =  new FormAttachment(0, 1000, 11);
		custDicLData.top =  new FormAttachment(0, 1000, 36);
		this.custDicBtn.setLayoutData(custDicLData);
		this.custDicBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.NORMAL, false, false));		
		
		//Modify the Ok button
		this.okBtn.setText("Connect");
		//disconnect button - it disconnects dic. space
		this.roleChangeBtn = new Button(UIDicEditorForm.shell, SWT.PUSH | SWT.CENTER );
		FormData roleChangeLData = new FormData();
		roleChangeLData.left =  new FormAttachment(565, 1000, 0);
		roleChangeLData.top =  new FormAttachment(0, 1000, 534);
		roleChangeLData.width = 100;
		roleChangeLData.height = 42;
		this.roleChangeBtn.setLayoutData(roleChangeLData);
		this.roleChangeBtn.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.BTN_TXT_SIZE, SWT.BOLD, false, false));
		this.roleChangeBtn.setText("Disconnect");	
		this.roleChangeBtn.setVisible(true);
	}
	
	/**
	 * Each box starts with its prompt phrase, which the mouse-down listeners in run clear on the
	 * first click. The definition box is multi-line and 410 by 165 pixels.
	 */
	private void addTextBoxComponent(){
		this.wordText = new Text(this.builderGroup, SWT.CENTER | SWT.BORDER);
		FormData wordTextLData = new FormData();
		wordTextLData.left =  new FormAttachment(0, 1000, 4);
		wordTextLData.top =  new FormAttachment(0, 1000, 66);
		wordTextLData.width = 115;
		wordTextLData.height = 31;
		this.wordText.setLayoutData(wordTextLData);
		this.wordText.setText(DEFAULT_WORD_TEXT_BOX_PHRASE);		
		
		this.defText = new Text(this.builderGroup, SWT.CENTER | SWT.MULTI | SWT.BORDER);
		this.defText.setText(DEFAULT_DEF_TEXT_BOX_PHRASE);		
		FormData defTextLData = new FormData();
		defTextLData.left =  new FormAttachment(0, 1000, 4);
		defTextLData.top =  new FormAttachment(0, 1000, 111);
		defTextLData.width = 410;
		defTextLData.height = 165;
		this.defText.setLayoutData(defTextLData);			
		
		this.custDicNameText = new Text(this.builderGroup, SWT.CENTER | SWT.MULTI | SWT.BORDER);
		this.custDicNameText.setText(DEFAULT_DIC_TEXT_BOX_PHRASE);		
		FormData custDicNameTextLData = new FormData();
		custDicNameTextLData.width = 200;
		custDicNameTextLData.height = 28;
		custDicNameTextLData.left =  new FormAttachment(0, 1000, 101);
		custDicNameTextLData.top =  new FormAttachment(0, 1000, 29);
		this.custDicNameText.setLayoutData(custDicNameTextLData);		
		
	}
	
	/**
	 * The group lives on innerWindow and is the parent of every radio button, entry button and
	 * text box, so it has to be built before any of them.
	 */
	private void addGroupComponent(){
		//creating the group component that will hold all radio buttons for dictionary selection
		this.builderGroup = new Group(this.innerWindow, SWT.NONE);
		FormLayout builderGroupLayout = new FormLayout();
		this.builderGroup.setLayout(builderGroupLayout);
		this.builderGroup.setText("Build Your Own Dictionary.");
		this.builderGroup.setFont(SWTResourceManager.getFont(UISetUpForm.COMPONENT_FONT, UISetUpForm.GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
		FormData builderGroupLData = new FormData();
		builderGroupLData.width = 430;
		builderGroupLData.height = 285;
		builderGroupLData.left =  new FormAttachment(0, 1000, 14);
		builderGroupLData.top =  new FormAttachment(0, 1000, 21);
		this.builderGroup.setLayoutData(builderGroupLData);	
	}
	
	
	/**
	 * In the disconnected state only type selection and Connect can be used, and Save, Load, Add
	 * and Disconnect are off.
	 */
	private void setDisconnectedGUI(){
		this.roleChangeBtn.setEnabled(false);
		
		this.saveBtn.setEnabled(false);
		this.loadBtn.setEnabled(false);
		this.addBtn.setEnabled(false);
		
		this.okBtn.setEnabled(true);
		this.custDicNameText.setEnabled(true);
		this.easyDicBtn.setEnabled(true);
		this.custDicBtn.setEnabled(true);
		this.advDicBtn.setEnabled(true);
		this.intDicBtn.setEnabled(true);
	}
	
	/**
	 * The exact opposite of setDisconnectedGUI, so the dictionary type cannot be changed while
	 * connected.
	 */
	private void setConnectedGUI(){
		this.roleChangeBtn.setEnabled(true);
		
		this.saveBtn.setEnabled(true);
		this.loadBtn.setEnabled(true);
		this.addBtn.setEnabled(true);
		
		this.okBtn.setEnabled(false);
		this.custDicNameText.setEnabled(false);
		this.easyDicBtn.setEnabled(false);
		this.custDicBtn.setEnabled(false);
		this.advDicBtn.setEnabled(false);
		this.intDicBtn.setEnabled(false);
	}	

	
	/**
	 * Takes the type from whichever radio is selected, checked in the order Advanced,
	 * Intermediate, Elementary, Custom. If none is selected, currentDic keeps its earlier value,
	 * which is NO_DIC at start and after a disconnect.
	 */
	private void performConnectDic(){
		if (this.advDicBtn.getSelection()){
			this.currentDic = CONSTVALUE.ADVANCED_DIC;
			ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.ADVANCED_DIC);
		}else if (this.intDicBtn.getSelection()){
			this.currentDic = CONSTVALUE.INTERMIDATE_DIC;
			ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.INTERMIDATE_DIC);
		}else if (this.easyDicBtn.getSelection()){
			this.currentDic = CONSTVALUE.EASY_DIC;
			ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.EASY_DIC);
		}else if (this.custDicBtn.getSelection()){
			this.currentDic = CONSTVALUE.CUSTOM_DIC;
			ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.CUSTOM_DIC);
		}

		//Display error message if no dictionary type is selected, or if a custom dictionary has no valid name.
		if (this.currentDic == CONSTVALUE.NO_DIC){
		    MessageBox messageBox = new MessageBox(UIDicEditorForm.shell, SWT.ICON_WARNING | SWT.OK);
		    messageBox.setMessage("Please, select a valid dictionary type.");
		    messageBox.setText("WARNING");		    
		    messageBox.open();	
		    return;
		}else if (this.currentDic == CONSTVALUE.CUSTOM_DIC){
			// A name box holding "" or the untouched prompt "enter dictionary name" is rejected.
			// Any other text, such as "animals", is stored through setCustomDicName.
			String name = this.custDicNameText.getText();
			if ((name == null) || (name.equals("")) || (name.equals(DEFAULT_DIC_TEXT_BOX_PHRASE))){
			    MessageBox messageBox = new MessageBox(UIDicEditorForm.shell, SWT.ICON_WARNING | SWT.OK);
			    messageBox.setMessage("Please, provide a valid dictionary name.");
			    messageBox.setText("WARNING");		    
			    messageBox.open();	
			    return;				
			}else{
				ConfigFileHandler.getInstance().setCustomDicName(name);
			}
		}
		// Both warnings above return before this point, so a rejected Connect leaves the window in
		// the disconnected state.
		GameSet.dictionarySpaceOperarions.resetDicBag();
		
		setConnectedGUI();
	}	
	
	/**
	 * setDisconnectedGUI enables the name box for every type, so the lines below keep it on only
	 * when the dictionary being left was Custom. currentDic is cleared after that check so the
	 * check still sees the old type.
	 */
	private void performDisconnectDic(){
		setDisconnectedGUI();
		if (this.currentDic == CONSTVALUE.CUSTOM_DIC){
			this.custDicNameText.setEnabled(true);
		}else{
			this.custDicNameText.setEnabled(false);
		}
		this.currentDic = CONSTVALUE.NO_DIC;
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.NO_DIC);
	}
	
	/**
	 * The Advanced, Intermediate and Elementary handlers record the type at once and disable the
	 * name box. Custom has its own inline handler in run, which enables the box but does not set
	 * currentDic.
	 */
	private void performSelectAdvDic(){		
		this.currentDic = CONSTVALUE.ADVANCED_DIC;
		this.custDicNameText.setEnabled(false);
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.ADVANCED_DIC);		
	}
	
	private void performSelectIntDic(){
		this.currentDic = CONSTVALUE.INTERMIDATE_DIC;
		this.custDicNameText.setEnabled(false);
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.INTERMIDATE_DIC);
	}

	private void performSelectEasyDic(){
		this.currentDic = CONSTVALUE.EASY_DIC;
		this.custDicNameText.setEnabled(false);
		ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.EASY_DIC);
	}	
	
	/**
	 * Opens a file chooser filtered to *.dic. A cancelled dialog returns null, and then nothing is
	 * loaded.
	 */
	private void performLoadDic(){
		FileDialog fd = new FileDialog(UIDicEditorForm.shell, SWT.OPEN);
		fd.setFilterExtensions(new String[] { "*.dic" });
		String filename = fd.open();
		if (filename != null){
			DictionaryDBHandler.getInstance().readFromFile_WriteToTS(filename);
		}		    		   	
	}	
	
	/**
	 * Works like loading but uses a save dialog. FileWriter replaces any existing content of the
	 * chosen file.
	 */
	private void performSaveDic(){
		FileDialog fd = new FileDialog(UIDicEditorForm.shell, SWT.SAVE);
		fd.setFilterExtensions(new String[] { "*.dic" });
		String filename = fd.open();
		if (filename != null){
			DictionaryDBHandler.getInstance().readFromTS_WriteToFile(filename);
		}	    		   	
		 	
	}	
	
	@Override
	public int run(){
		// The shell is stored in the static field before anything that may call getShell, and
		// SWT.ON_TOP keeps the window above other windows.
		UIDicEditorForm.shell = new Shell(display, SWT.TITLE | SWT.CLOSE | SWT.ON_TOP);
		SWTResourceManager.registerResourceUser(UIDicEditorForm.shell);
		
		// The build order matters. Images are loaded before the buttons that show them, the group
		// before its children, and the disconnected state comes last because it touches controls
		// created by the earlier steps.
		super.createImageResource();
		super.prepareGUI(UIDicEditorForm.shell);
		this.loadImages();
		this.addGroupComponent();
		this.addButtonComponent();
		this.addTextBoxComponent();
		this.setDisconnectedGUI();
		
		//add image
		this.innerWindow.addPaintListener (new PaintListener () {
			// Draws the logo at (100, 330) on innerWindow on every repaint. Nothing is drawn if
			// the logo failed to load.
			public void paintControl (PaintEvent evt) {
				if (UIDicEditorForm.this.logoImage != null){
					evt.gc.drawImage(UIDicEditorForm.this.logoImage, 100,330);
				}
			}
		});
		
		// The push buttons act on mouse release, while the radio buttons further down use
		// selection events.
		this.okBtn.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
			    performConnectDic();
			}
		});
		
		this.roleChangeBtn.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
			    performDisconnectDic();			
			}
		});
		
		this.loadBtn.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
			    performLoadDic();			
			}
		});
		
		this.saveBtn.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
			    performSaveDic();			
			}
		});		
		
		this.addBtn.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
				String word = getWordText();
				String def = getDefinitionText();
				// Only the word is required. A prompt or "entry added" left in a box counts as
				// empty, so it is never stored as a word or a definition.
				if ((word == null) || (word.equals("")) || word.equals(DEFAULT_WORD_TEXT_BOX_PHRASE) || word.equals(DEFAULT_ENTRY_ADDED_PHRASE)){
				    MessageBox messageBox = new MessageBox(UIDicEditorForm.shell, SWT.ICON_WARNING | SWT.OK);
				    messageBox.setMessage("Please, provide a word and a definition.");
				    messageBox.setText("WARNING");	   		  	
				    messageBox.open();	    
				}else{
					// A definition box still showing a prompt is stored as empty. For example,
					// word "cat" with the prompt left in place is added as ("cat", "").
					if (def.equals(DEFAULT_DEF_TEXT_BOX_PHRASE) || def.equals(DEFAULT_ENTRY_ADDED_PHRASE)) def = "";
					// Connects before every single add, just as the load and save paths do before
					// their transfers.
					ServerConnectionHandler.connectDictionary();
					GameSet.dictionarySpaceOperarions.doAddDic(word, def);
					// Both boxes then show "entry added", which the check above treats as empty.
					// Pressing Add again therefore does not store the same word twice.
					wordText.setText(DEFAULT_ENTRY_ADDED_PHRASE);
					defText.setText(DEFAULT_ENTRY_ADDED_PHRASE);					
				}
			}
		});				
		
		this.advDicBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt){
		    	performSelectAdvDic();
			}
		});
		
		this.intDicBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt){
				performSelectIntDic();
			}
		});

		this.easyDicBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt){
				performSelectEasyDic();
			}
		});		
		
		// Unlike the other radio handlers, this one leaves currentDic unchanged. performConnectDic
		// sets it from the radio selection when Connect is pressed.
		this.custDicBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt){
				custDicNameText.setEnabled(true);
				ConfigFileHandler.getInstance().setDictionaryType(CONSTVALUE.CUSTOM_DIC);
			}
		});
		
		// Clicking a box while it shows a prompt or "entry added" clears both boxes. This stops a
		// leftover prompt in the other box from being sent with the new text.
		this.wordText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent evt){
				if ((wordText.getText().equals(DEFAULT_WORD_TEXT_BOX_PHRASE)) || (wordText.getText().equals(DEFAULT_ENTRY_ADDED_PHRASE))){
					wordText.setText("");
					defText.setText("");
				}
			}
		});
		
		// Mirrors the word-box listener, so clicking either box first clears both.
		this.defText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent evt){
				if ((defText.getText().equals(DEFAULT_DEF_TEXT_BOX_PHRASE)) || (defText.getText().equals(DEFAULT_ENTRY_ADDED_PHRASE))){
					wordText.setText("");
					defText.setText("");					
				}
			}
		});		

		// Clears the name prompt on the first click and leaves a name the user typed untouched.
		this.custDicNameText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent evt){
				if (custDicNameText.getText().equals(DEFAULT_DIC_TEXT_BOX_PHRASE)){
					custDicNameText.setText("");
				}
			}
		});		
		

		// Runs the SWT event loop until closing the window disposes the shell, sleeping whenever
		// no events are waiting.
		UIDicEditorForm.shell.open();
		while(!UIDicEditorForm.shell.isDisposed()){
			if(!display.readAndDispatch())
				display.sleep();
		}
		// Cleanup comes after the loop, so the images last as long as the window. The returned
		// return_val comes from the superclass.
		this.disposeImages();
		super.freeImageResource();
		UIDicEditorForm.shell.dispose();
		return super.return_val;
	} 

	/**
	 * The dictionary editor's start. The server address and port come from conf.ser when it
	 * exists.
	 */
	public static void main(String[] args){
		Display display = Display.getDefault();
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		if (conf.doesConfFileExist()){
			conf.readFromConfFile();
		}
		// run blocks until the window is closed, and only then is the display released.
		new UIDicEditorForm(display).run();
		display.dispose();
	}
}
