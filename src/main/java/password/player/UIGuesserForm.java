/*
 * Builds and runs the guesser's SWT window: a read-only hint text box, a "Hint" label, six hint
 * buttons in two rows of three, and an image painted onto the inner window. run() creates the
 * shell and lets the superclass prepare the window. It then loads images, adds the widgets and
 * wires each button to a picture-hint or text-hint path, runs the event loop until the shell
 * closes, and finally disposes the images. The public event methods update the shared GameSet word
 * and hint and the singleton HintGenerator, then bring the buttons and text in line. Button state
 * doubles as the local record of used hints, because syncHintButtons counts each disabled button
 * as one used hint.
 */
package password.player;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import password.tuple.GameSet;

/**
 * display, innerWindow, return_val and the font and size constants used below come from
 * UIPlayerForm.
 */
public class UIGuesserForm extends UIPlayerForm {

    /* Properties used in the class */
    protected static final String HINT_BTN_TXT="Hint";
    protected static final String TOOLTIP_TXT="get a hint for the word";
    /**
     * Stored as the current hint when no word is loaded; the text-hint path then shows it in the
     * box, while the picture-hint path stores it and returns without displaying anything.
     */
    protected static final String NOHINT_TXT="Cannot Generate Hint - No Available Word";
    public static final String DEFAULT_TITLE_PHRASE="Guesser";

    /* Text and Labels */
    private Label hintLabel;
    private Text hintText;

    /* Buttons */
    private Button hintBtn1;
    private Button hintBtn2;
    private Button hintBtn3;
    private Button hintBtn4;
    private Button hintBtn5;
    private Button hintBtn6;

    /**
     * logoImg starts as the logo and is later replaced by picture hints; the paint listener draws
     * whatever it holds, and null means nothing is drawn. logoImgData keeps the last decoded data
     * behind it.
     */
    private ImageData logoImgData=null;
    private ImageData hintBtnImgData=null;

    private Image logoImg=null;
    private Image hintBtnImg=null;

    /**
     * The superclass receives the display first; the window title is then set to "Guesser".
     */
    public UIGuesserForm(Display display) {
    	super(display);
    	setWindowTitle(DEFAULT_TITLE_PHRASE);
    }
    
    /**
     * Private, so code outside this class can only create the form through the Display
     * constructor.
     */
    private UIGuesserForm()
    {
    	super(null);
    }

    /*-------------------------------------------------------------------*/

    /* Callbacks */

    public void resetGameEvent()
    {
    	// The shared word and hint are cleared before the buttons are touched; setEnableComponents
    	// enables the buttons only when the configuration allows guesser hints, and the hint
    	// system is reset last.
    	GameSet.setCurrentWord(null);
    	GameSet.setCurrentHint(null);
    
    	this.setEnableComponents();
    	this.resetHintText();
    	
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	hint.resetHintSystem();
    }
    
    public void newWordEvent()
    {
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	// The game state is reset first in both hint modes: word and hint are cleared, every hint
    	// is available again and the buttons are re-enabled. In picture-hint mode the logo is also
    	// disposed and set to null, so the paint listener stops drawing it.
    	this.resetGameEvent();
    	
    	if( hint.isHintTypePictureHint() )
    	{
    		if( logoImg != null ){
    			logoImg.dispose();
    			logoImg= null;
    		}
    		
    		this.hintText.redraw();
    	}
    	
    	// readCurrentWord loads the new word into GameSet, and the box is cleared again after the
    	// read.
    	GameSet.dictionarySpaceOperarions.readCurrentWord();
    	this.hintText.setText("");
    }
    
    public void endGameEvent()
    {
    	// Word and hint are cleared in both modes, but only picture-hint mode runs the full reset
    	// and drops the image; in text mode the buttons keep their current state. Both modes end
    	// with "No Available Word" in the box.
    	GameSet.setCurrentWord(null);
    	GameSet.setCurrentHint(null);
    	
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	if( hint.isHintTypePictureHint() )
    	{
    		this.resetGameEvent();
    		
    		if( logoImg != null ){
    			logoImg.dispose();
    			logoImg= null;
    		}
    		
    		this.hintText.redraw();
    	}
    	
    	this.hintText.setText("No Available Word");
    }
    
    public void dictionaryChangeEvent()
    {
    	// Nothing changes unless readFromTupleSpace returns true. In that case the defaults are
    	// restored and written to both the tuple space and the config file, the dictionary bag is
    	// reset, callbacks are deregistered and registered again, and the hint system is reset.
    	System.out.println("dictionaryChangeEvent@GuesserForm");
    	
    	ConfigFileHandler conf = ConfigFileHandler.getInstance();
    	
    	if( conf.readFromTupleSpace() )
    	{
    		conf.setDefaultFeatures();
    		conf.writeToTupleSpace();
    		conf.writeToConfFile();
    		
    		GameSet.dictionarySpaceOperarions.resetDicBag();
    		
    		GameSet.deregisterCallBacks();
    		GameSet.registerCallBacks();
    		
    		HintGenerator.getHintGenerator().resetHintSystem();
    	}
    	
    }
    
    public void newHintEvent()
    {
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	// The hint must be read into GameSet first, because displayHint reads
    	// GameSet.getCurrentHint().
    	GameSet.dictionarySpaceOperarions.readCurrentHint();
    	this.displayHint();
    	
    	// The used count must rise before syncHintButtons runs, since that method disables a
    	// button only when the count differs from the number of disabled buttons. For example,
    	// with one button disabled the count goes from 1 to 2, the two values differ, and the
    	// button stored as current is disabled.
    	hint.increaseNumberOfHintUsed();
    	hint.syncUsedHints();
    	this.syncHintButtons();
    }

    /*-------------------------------------------------------------------*/

    /* Hint related */
    
    private void resetHintText()
    {
    	this.hintText.setText("");
    }
    
    private void displayHint()
    {
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	// In picture mode the current hint string is treated as an image path; otherwise it is
    	// shown as text.
    	if( hint.isHintTypePictureHint() )
    	{
    		this.displayHintImage();
    	}
    	else
    	{
    		this.hintText.setText(GameSet.getCurrentHint());
    	}
    		
    }
    
    /**
     * Shows the picture whose path is the current hint in logoImg's slot, which the paint
     * listener draws.
     */
    private void displayHintImage()
    {
    	// The previous picture is disposed before the field is overwritten, because an SWT Image
    	// holds a native resource. If getImgData returns null, logoImg becomes null and the
    	// listener draws nothing.
    	if( logoImg != null )
    		logoImg.dispose();
    	
    	this.logoImgData=this.getImgData(GameSet.getCurrentHint(),this.getClass().getName());
    	this.logoImg=( logoImgData != null ) ? new Image(display,logoImgData) : null;
    	// Redrawing innerWindow fires the paint listener registered in run(), which draws the new
    	// logoImg.
    	innerWindow.redraw();
    }
    
    /*-------------------------------------------------------------------*/

    /* UI Components setup */

    private void loadImages(){
    	// The stream lookup is tried first, and it is called twice, once to test for null and once
    	// to build the image. A null device makes SWT use the current device.
    	if( this.getImageStream("PasswordLogo.jpg") != null ){
    		this.logoImg=new Image(null,this.getImageStream("PasswordLogo.jpg"));
    	}

    	// Falls back to "resources/PasswordLogo.jpg" through getImgData; if that also yields null,
    	// logoImg stays null and no image is painted.
    	if( this.logoImg == null ){
    		this.logoImgData=this.getImgData("resources/PasswordLogo.jpg",this.getClass().getName());
    		if(this.logoImgData != null ){
    			this.logoImg=new Image(display,logoImgData);
    		}else{
    			this.logoImg=null;
    		}
    	}

    	// help.gif follows the same two-step lookup; when both steps fail, the buttons below get
    	// text only.
    	if( this.getImageStream("help.gif") != null ){
    		this.hintBtnImg=new Image(null,this.getImageStream("help.gif"));
    	}

    	if( this.hintBtnImg == null ){
    		this.hintBtnImgData=this.getImgData("resources/help.gif",this.getClass().getName());
    		if( this.hintBtnImgData != null ){
    			this.hintBtnImg=new Image(display,hintBtnImgData);
    		}else{
    			this.hintBtnImg=null;
    		}
    	}
    }

    /**
     * Only run() calls this, after the event loop has ended; by then logoImg may hold a hint
     * picture instead of the logo, and whichever it holds is disposed.
     */
    private void disposeImages(){
    	if(logoImg != null )
    		logoImg.dispose();
    	if( this.hintBtnImg != null )
    		hintBtnImg.dispose();
    }


    /**
     * Each FormAttachment(n, 1000, 0) places an edge at n/1000 of the parent. The columns start at
     * 15%, 36.5% and 58% of the width, and the rows at 50% and 60% of the height. Buttons are
     * numbered row by row from 1 to 6, the same numbers the listeners pass to doTextHint and that
     * syncHintButtons switches on.
     */
    private void addButtonComponent(){
    	hintBtn1 = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
    	if(this.hintBtnImg != null )
    		hintBtn1.setImage(this.hintBtnImg);
    	hintBtn1.setText(HINT_BTN_TXT);
    	
    	FormData hintBtn1LData = new FormData();
    	hintBtn1LData.width = 100;
    	hintBtn1LData.height = 42;
    	hintBtn1LData.left =  new FormAttachment(150,1000, 0);
    	hintBtn1LData.top =  new FormAttachment(500,1000, 0);
    	hintBtn1.setLayoutData(hintBtn1LData);
    	hintBtn1.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
    	hintBtn1.setToolTipText(TOOLTIP_TXT);
    	
        hintBtn2 = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
        if(this.hintBtnImg != null )
        	hintBtn2.setImage(this.hintBtnImg);
        hintBtn2.setText(HINT_BTN_TXT);
        
        FormData hintBtn2LData = new FormData();
        hintBtn2LData.width = 100;
        hintBtn2LData.height = 42;
        hintBtn2LData.left =  new FormAttachment(365,1000, 0);
        hintBtn2LData.top =  new FormAttachment(500,1000, 0);
        hintBtn2.setLayoutData(hintBtn2LData);
        hintBtn2.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
        hintBtn2.setToolTipText(TOOLTIP_TXT);
        
        hintBtn3 = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
        if(this.hintBtnImg != null ) 
        	hintBtn3.setImage(this.hintBtnImg);        
        hintBtn3.setText(HINT_BTN_TXT);
        
        FormData hintBtn3LData = new FormData();
        hintBtn3LData.width = 100;
        hintBtn3LData.height = 42;
        hintBtn3LData.left =  new FormAttachment(580,1000, 0);
        hintBtn3LData.top =  new FormAttachment(500,1000, 0);
        hintBtn3.setLayoutData(hintBtn3LData);
        hintBtn3.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
        hintBtn3.setToolTipText(TOOLTIP_TXT);

        hintBtn4 = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
        if(this.hintBtnImg != null )
        	hintBtn4.setImage(this.hintBtnImg);   
        hintBtn4.setText(HINT_BTN_TXT);
        
        FormData hintBtn4LData = new FormData();
        hintBtn4LData.width = 100;
        hintBtn4LData.height = 42;
        hintBtn4LData.left =  new FormAttachment(150,1000, 0);
        hintBtn4LData.top =  new FormAttachment(600,1000, 0);
        hintBtn4.setLayoutData(hintBtn4LData);
        hintBtn4.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
        hintBtn4.setToolTipText(TOOLTIP_TXT);        

        hintBtn5 = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
        if(this.hintBtnImg != null )
        	hintBtn5.setImage(this.hintBtnImg);   
        hintBtn5.setText(HINT_BTN_TXT);
        
        FormData hintBtn5LData = new FormData();
        hintBtn5LData.width = 100;
        hintBtn5LData.height = 42;
        hintBtn5LData.left =  new FormAttachment(365,1000, 0);
        hintBtn5LData.top =  new FormAttachment(600,1000, 0);
        hintBtn5.setLayoutData(hintBtn5LData);
        hintBtn5.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
        hintBtn5.setToolTipText(TOOLTIP_TXT);

        hintBtn6 = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
        if(this.hintBtnImg != null )
        	hintBtn6.setImage(this.hintBtnImg);   
        hintBtn6.setText(HINT_BTN_TXT);
        
        FormData hintBtn6LData = new FormData();
        hintBtn6LData.width = 100;
        hintBtn6LData.height = 42;
        hintBtn6LData.left =  new FormAttachment(580,1000, 0);
        hintBtn6LData.top =  new FormAttachment(600,1000, 0);
        hintBtn6.setLayoutData(hintBtn6LData);
        hintBtn6.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
        hintBtn6.setToolTipText(TOOLTIP_TXT);

    }

    private void addTextBoxComponent(){
        // The box is multi-line, centred and bordered, and it is made non-editable below, so only
        // code sets its text. It is 400x183 pixels with its corner at 4% and 8% of the inner
        // window.
        hintText = new Text(innerWindow, SWT.MULTI | SWT.CENTER | SWT.BORDER);
        hintText.setText("");
        FormData hintTextLData = new FormData();
        hintTextLData.width = 400;
        hintTextLData.height = 183;
        hintTextLData.left =  new FormAttachment(40,1000, 0);
        hintTextLData.top =  new FormAttachment(80,1000, 0);
        hintText.setLayoutData(hintTextLData);
        hintText.setFont(SWTResourceManager.getFont(COMPONENT_FONT, TITLE_TXT_SIZE, SWT.NORMAL, false, false));
        hintText.setVisible(true);
        hintText.setEditable(false);
        hintText.setBackground(SWTResourceManager.getColor(255,255, 255));
    }

    private void addLabelComponent(){
    	hintLabel = new Label(innerWindow, SWT.NONE);
    	hintLabel.setText("Hint");
    	FormData hintLabelLData = new FormData();
    	hintLabelLData.width = 42;
    	hintLabelLData.height = 21;
    	// A numerator of 0 pins the label at fixed pixel offsets: 28 from the left and 14 from the
    	// top.
    	hintLabelLData.left =  new FormAttachment(0, 1000, 28);
    	hintLabelLData.top =  new FormAttachment(0, 1000, 14);
    	hintLabel.setLayoutData(hintLabelLData);
    	hintLabel.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
    }

    /*-------------------------------------------------------------------*/

    /* Utilities */
    
    private void setEnableComponents()
    {
    	// The configuration is read on every call, so a changed hint setting takes effect at the
    	// next reset.
    	ConfigFileHandler conf = ConfigFileHandler.getInstance();
    	
    	if( conf.isEnableGuesserHint() )
    		this.enableAllHint();
    	else
    		this.disableAllHint();
    }
    
    private void enableAllHint()
    {
    	hintBtn1.setEnabled(true);
    	hintBtn2.setEnabled(true);
    	hintBtn3.setEnabled(true);
    	hintBtn4.setEnabled(true);
    	hintBtn5.setEnabled(true);
    	hintBtn6.setEnabled(true);
    	
    	// Enabling also reapplies the shared hint image to each button; disabling only resets the
    	// text.
    	hintBtn1.setImage(hintBtnImg);
    	hintBtn2.setImage(hintBtnImg);
    	hintBtn3.setImage(hintBtnImg);
    	hintBtn4.setImage(hintBtnImg);
    	hintBtn5.setImage(hintBtnImg);
    	hintBtn6.setImage(hintBtnImg);
    }
    
    private void disableAllHint()
    {
    	hintBtn1.setEnabled(false);
    	hintBtn2.setEnabled(false);
    	hintBtn3.setEnabled(false);
    	hintBtn4.setEnabled(false);
    	hintBtn5.setEnabled(false);
    	hintBtn6.setEnabled(false);
    	
    	hintBtn1.setText("Hint");
    	hintBtn2.setText("Hint");
    	hintBtn3.setText("Hint");
    	hintBtn4.setText("Hint");
    	hintBtn5.setText("Hint");
    	hintBtn6.setText("Hint");
    }
    
    /**
     * Overrides the superclass hook so this shell gets the role-change and setup buttons.
     */
    @Override
    protected void addShellWindowButtons(Shell shell) {
    	// role change button
    	addRoleChangeButton(shell);
    	addSetupButton(shell);
    }
    
    /**
     * Returns 0 to 6; syncHintButtons compares this number with the HintGenerator's used count.
     */
    private int caculateNumberOfDisabledHintButtons()
    {
    	int sum=0;
    	
    	if( !hintBtn1.isEnabled() )
    		sum++;
    	
    	if( !hintBtn2.isEnabled() )
    		sum++;
    	
    	if( !hintBtn3.isEnabled() )
    		sum++;
    	
    	if( !hintBtn4.isEnabled() )
    		sum++;
    	
    	if( !hintBtn5.isEnabled() )
    		sum++;
    	
    	if( !hintBtn6.isEnabled() )
    		sum++;
    	
    	return sum;
    }
    
    private void syncHintButtons()
    {
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	// With no hints left, all six buttons are disabled. Otherwise the button whose number
    	// GameSet stores is disabled only when the counts differ. For example, 3 used hints with 2
    	// disabled buttons disables that button, while 2 used and 2 disabled changes nothing.
    	// Numbers outside 1 to 6 match no case.
    	if( !hint.moreHint() )
    	{
    		this.disableAllHint();
    	}
    	else
    	{
    		if( hint.getnumberOfHintUsed() != this.caculateNumberOfDisabledHintButtons() )
    		{
    			switch( GameSet.getCurrentHintBtnNum() )
    			{
    			case 1:	    this.hintBtn1.setEnabled(false);
    					    this.hintBtn1.setText("Hint");
    					    break;
    					    
    			case 2:		this.hintBtn2.setEnabled(false);
    					    this.hintBtn2.setText("Hint");
    					    break;
    					    
    			case 3:		this.hintBtn3.setEnabled(false);
    					    this.hintBtn3.setText("Hint");
    					    break;
    					    
    			case 4:		this.hintBtn4.setEnabled(false);
		    					this.hintBtn4.setText("Hint");
    							break;

    			case 5:		this.hintBtn5.setEnabled(false);
		    					this.hintBtn5.setText("Hint");
    							break;
    							
    			case 6:		this.hintBtn6.setEnabled(false);
		    					this.hintBtn6.setText("Hint");
    							break;
    			}
    		}
    	}
    }
    
    private void doPictureHint(Button btn)
    {
    	String word = GameSet.getCurrentWord();
    	
    	// Without a word, the message is stored and the method returns early, so the button stays
    	// enabled and nothing is drawn.
    	if( word == null )
    	{
    		GameSet.setCurrentHint(NOHINT_TXT);
    		return ;
    	}
    	
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	
    	// The clicked button is disabled before the hint is fetched, and the used count is raised
    	// here; syncHintButtons is not called on this path.
    	btn.setEnabled(false);
    	btn.setText("Hint");
    	
    	String hintStr = hint.getHint(word);
    	hint.increaseNumberOfHintUsed();
    	
    	GameSet.setCurrentHint(hintStr);
    	this.displayHint();
    }
    
    private void doTextHint(int btnNum)
    {
    	HintGenerator hint = HintGenerator.getHintGenerator();
    	String word = GameSet.getCurrentWord();
    	
    	if( word != null )
    	{
    		// The hint is computed before the mode check, so team mode sends the finished hint
    		// together with the button number.
    		String hintStr = hint.getHint(word);
    		
    		ConfigFileHandler conf = ConfigFileHandler.getInstance();
    		
    		// An individual hint is handled locally: the hint is stored, counted and shown at once.
    		// A team hint only posts the request together with the button number. Any other type
    		// value does nothing.
    		if( conf.getHintType() == CONSTVALUE.HINT_INDIVISUAL_MODE )
    		{
    			GameSet.setCurrentHint(hintStr);
    			hint.increaseNumberOfHintUsed();
    			this.displayHint();
    		}		
    		else if( conf.getHintType() == CONSTVALUE.HINT_TEAM_MODE )
    		{
    			//do not set hint here
    			//set hint in the newhint callback func
    			GameSet.dictionarySpaceOperarions.doGetHint(hintStr, btnNum);
    		}
    	}
    	else
    	{
    		// Reached only from the text-mode listeners, so displayHint writes the message into
    		// the text box.
    		GameSet.setCurrentHint(NOHINT_TXT);
    		this.displayHint();
    	}
    }

    /*-------------------------------------------------------------------*/

    public int run() {

        // The shell has a title bar and a close box and stays above other windows.
        Shell shell = new Shell(display, SWT.TITLE | SWT.CLOSE | SWT.ON_TOP);

        // Registers the shell with SWTResourceManager as a user of the fonts and colours it hands
        // out.
        SWTResourceManager.registerResourceUser(shell);
        
        super.createImageResource();
        
        // prepareGUI runs before the add methods, which all use innerWindow as their parent;
        // loadImages must come before addButtonComponent so the hint image exists when the buttons
        // are built.
        super.prepareGUI(shell);
        this.loadImages();
        
        /* Add buttons, textboxes, labels */
        addButtonComponent();
        addTextBoxComponent();
        addLabelComponent();
        
        // The field is read on every repaint, so assigning a new logoImg and redrawing shows the
        // new picture at the fixed point (190, 320).
        innerWindow.addPaintListener(new PaintListener() {
        	public void paintControl(PaintEvent evt) {
        		if( logoImg != null )
        			evt.gc.drawImage(logoImg,190,320);
        	}
        });

        // The six listeners are the same apart from their button. Picture mode passes the widget
        // so it can be disabled, and text mode passes the button's number from 1 to 6.
        hintBtn1.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent evt) {
        		HintGenerator hint = HintGenerator.getHintGenerator();
        		
        		if( hint.isHintTypePictureHint() )
        		{
        			doPictureHint(hintBtn1);
        			hintText.redraw();
        		}
        		else
        		{
        			doTextHint(1);
        		}
        	}
        });

        hintBtn2.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent evt) {
        		HintGenerator hint = HintGenerator.getHintGenerator();
        		
        		if( hint.isHintTypePictureHint() )
        		{
        			doPictureHint(hintBtn2);
        			hintText.redraw();
        		}
        		else
        		{
        			doTextHint(2);
        		}
        	}
        });

        hintBtn3.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent evt) {
        		HintGenerator hint = HintGenerator.getHintGenerator();
        		
        		if( hint.isHintTypePictureHint() )
        		{
        			doPictureHint(hintBtn3);
        			hintText.redraw();
        		}
        		else
        		{
        			doTextHint(3);
        		}
        	}
        });

        hintBtn4.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent evt) {
        		HintGenerator hint = HintGenerator.getHintGenerator();
        		
        		if( hint.isHintTypePictureHint() )
        		{
        			doPictureHint(hintBtn4);
        			hintText.redraw();
        		}
        		else
        		{
        			doTextHint(4);
        		}
        	}
        });

        hintBtn5.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent evt) {
        		HintGenerator hint = HintGenerator.getHintGenerator();
        		
        		if( hint.isHintTypePictureHint() )
        		{
        			doPictureHint(hintBtn5);
        			hintText.redraw();
        		}
        		else
        		{
        			doTextHint(5);
        		}
        	}
        });

        hintBtn6.addMouseListener(new MouseAdapter() {
        	public void mouseUp(MouseEvent evt) {
        		HintGenerator hint = HintGenerator.getHintGenerator();
        		
        		if( hint.isHintTypePictureHint() )
        		{
        			doPictureHint(hintBtn6);
        			hintText.redraw();
        		}
        		else
        		{
        			doTextHint(6);
        		}
        	}
        });

        // The initial enabled state is taken from the configuration once, before the shell opens.
        this.setEnableComponents();
        
        shell.open();

        // The standard SWT loop: dispatch pending events, or sleep until one arrives, until the
        // shell is disposed.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }

        // The images loaded here are freed first, then the superclass's images.
        disposeImages();
        super.freeImageResource();
        shell.dispose();

        // Returns the superclass field return_val as it stands after the window closes.
        return return_val;
    }
}
