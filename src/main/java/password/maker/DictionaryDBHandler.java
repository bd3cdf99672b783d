/*
 * Moves dictionary entries in both directions between a text file and the shared dictionary
 * reached through GameSet.dictionarySpaceOperarions. Each file line holds one entry as
 * word#definition, with line feeds in the definition written as '$' and carriage returns as '^',
 * so a multi-line definition fits on one line. Both methods call
 * ServerConnectionHandler.connectDictionary first. Each reports its outcome in a message box whose
 * parent is UIDicEditorForm.getShell(), so that window's shell must already exist. A single lazily
 * made instance is shared through getInstance.
 */
package password.maker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

import password.player.ServerConnectionHandler;
import password.tuple.GameSet;

public class DictionaryDBHandler {
	//SingleTon Class - starts
	private static  DictionaryDBHandler handler = null;
	private DictionaryDBHandler(){}
	
	/**
	 * Creates the shared instance on the first call and hands back that same object on every later
	 * call.
	 */
	public static DictionaryDBHandler getInstance(){
		if (handler == null){
			System.out.println("DictionaryDBHandler Created.");
			handler = new DictionaryDBHandler();
		}
		return handler;
	}
	//SingleTon Class - ends
 
	
	public void readFromFile_WriteToTS(String filename){
		ServerConnectionHandler.connectDictionary();
		
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(filename));
			String line = in.readLine();
			while(line != null){
				System.out.println(line);
				// A line without '#' is skipped, and an entry saved with an empty definition keeps
				// it. Any text after a second '#' is dropped.
				String[] token = line.split("#", -1);
				if (token.length > 1){
					String word = token[0];
					String def = token[1];
					// Reverses the save encoding, so the file text "red$blue" becomes a definition
					// with "red" and "blue" on two lines.
					def = def.replace('$', '\n');
					def = def.replace('^', '\r');			
					GameSet.dictionarySpaceOperarions.doAddDic(word, def);
				}
				line = in.readLine();
			}
			in.close();
		}catch(FileNotFoundException e){
		    // A missing file only warns and returns, without the success message. Any other read
		    // error ends the whole program through System.exit.
		    System.err.println("FileNotFoundException - " + e.getMessage());
		    System.err.println("FileNotFoundException - " + e.getStackTrace());
	    	MessageBox messageBox = new MessageBox(UIDicEditorForm.getShell(), SWT.ICON_WARNING | SWT.OK);
	    	messageBox.setMessage("Dictionary DB file ["+filename+"] does not exist.");
	    	messageBox.setText("Warning");	   		  	
	    	messageBox.open();
		    return;
	    }catch (IOException e) {
		    System.err.println("IOException - " + e.getMessage());
		    System.err.println("IOException - " + e.getStackTrace());
		    System.exit(1);
		    return;
	    }finally{
		    try{ if (in != null) in.close(); }catch(IOException e){}
	    }
  	    MessageBox messageBox = new MessageBox(UIDicEditorForm.getShell(), SWT.ICON_INFORMATION | SWT.OK);
	    messageBox.setMessage("Dictionary file ["+filename+"] has been successfully loaded.");
	    messageBox.setText("Info");	   		  	
	    messageBox.open();		    
	}
	
	public void readFromTS_WriteToFile(String filename){
		ServerConnectionHandler.connectDictionary();
		
		BufferedWriter out = null;
		Vector<String> entry;
		String firstElement = null;
		String lastElement = null;		
		// Called once before the loop below. The loop then calls readDictionary until it returns
		// an empty vector, taking the word from each result's first element and the definition
		// from its last.
		GameSet.dictionarySpaceOperarions.resetDictionary();
		try{
	        out = new BufferedWriter(new FileWriter(filename));
		}catch (IOException e) {
	        System.err.println("IOException - " + e.getMessage());
	        System.err.println("IOException - " + e.getStackTrace());
	        System.exit(1);
	        return;
		}
		
		entry = GameSet.dictionarySpaceOperarions.readDictionary();
		while (!entry.isEmpty()){
			firstElement = entry.firstElement();
			lastElement = entry.lastElement();
			// Encodes line breaks so each entry stays on one file line. Word "x" with a definition
			// of "a", newline, "b" is written as x#a$b and loads back as the same two lines.
			lastElement = lastElement.replace('\n', '$');
			lastElement = lastElement.replace('\r', '^');
			try{
				out.write(firstElement + "#" + lastElement);
				out.newLine();			
			}catch(IOException e){
		        System.err.println("IOException - " + e.getMessage());
		        System.err.println("IOException - " + e.getStackTrace());
		        System.exit(1);
		        return;				
			}
			
			entry = GameSet.dictionarySpaceOperarions.readDictionary();
		}	
		
		// Flushing and closing finish the file before the success message appears. A failure here,
		// as with any write failure above, ends the program.
		try{
	       out.flush();
	       out.close();
		}catch (IOException e) {
	           System.err.println("IOException - " + e.getMessage());
	           System.err.println("IOException - " + e.getStackTrace());
	           System.exit(1);
	           return;
		}
		
  	    MessageBox messageBox = new MessageBox(UIDicEditorForm.getShell(), SWT.ICON_INFORMATION | SWT.OK);
	    messageBox.setMessage("Dictionary file ["+filename+"] has been created OK.");
	    messageBox.setText("Info");	   		  	
	    messageBox.open();
	}		
}
