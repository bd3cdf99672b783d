/*
 * Produces hints for the current word and tracks which of six hint kinds have been given and how
 * many hints have been used. When the configuration names a custom dictionary called pictureDic,
 * getHint returns a picture path from the word's stored hint text. Otherwise it returns a text
 * hint of a random unused kind, formatted as a "typeN - description" line and a "hint - value"
 * line that the two extract methods split apart again. Callers count hints with
 * increaseNumberOfHintUsed and moreHint against the configured limit, mark a kind used with
 * syncUsedHints, and clear everything with resetHintSystem.
 */
package password.player;

import java.util.Random;

import password.tuple.GameSet;

public class HintGenerator {
	
	/**
	 * Single shared instance, created on the first getHintGenerator call because the constructor
	 * is private.
	 */
	private static HintGenerator hintBox = null;
	
	private static final int HINT_TYPE_NUM_OF_CHAR = 0;
	private static final int HINT_TYPE_ONE_CHAR_REVEAL = 1;
	private static final int HINT_TYPE_TWO_CHAR_REVEAL = 2;
	private static final int HINT_TYPE_THREE_CHAR_REVEAL = 3;
	private static final int HINT_TYPE_ALL_CHAR_REVEAL = 4;
	private static final int HINT_TYPE_NO_HINT = 5;
	
	private static final int MAX_HINT_NUM = 6;
	private static final boolean NOT_USED_YET = true;
	private static final boolean ALREADY_USED = false;
	
	/**
	 * Static, while the used-kind flags belong to the instance; getPicHint also uses this count as
	 * an index into the picture paths.
	 */
	private static int numberOfHintUsed = 0;
	
	/**
	 * Index n is the kind shown as type n+1; true means that kind is still available.
	 */
	private boolean [] hintTypeArray = new boolean [MAX_HINT_NUM];
	
	public int getnumberOfHintUsed()
	{
		return numberOfHintUsed;
	}
	
	private HintGenerator()
	{
		for (int i = 0; i < MAX_HINT_NUM; i++)
		{
			hintTypeArray[i] = NOT_USED_YET;
		}
	}
	
	public static HintGenerator getHintGenerator()
	{
		if (hintBox == null)
			hintBox = new HintGenerator();
		
		return hintBox;
	}

	/**
	 * Concatenates the indices of unused kinds in ascending order, for example "0245" when kinds 1
	 * and 3 are used, or an empty string when all six are used.
	 */
	public String getLeftHintNum()
	{
		String str = "";
		for (int i = 0; i < MAX_HINT_NUM; i++)
		{
			if ( hintTypeArray[i] ) {
				str += Integer.toString(i);
			}
		}
		return str;
	}
	
	// after using GameSet.getCurrentHintType, call this method
	public void syncUsedHints(){
		// Hint text labels kinds from type1, so the current type number minus one is the flag
		// index; a type of 0 or above 6 falls outside the array.
		int index = GameSet.getCurrentHintType() - 1;
		hintTypeArray[index] = ALREADY_USED;
	}
	
	public boolean moreHint()
	{
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// With the default limit of 6, this returns false once six hints have been counted.
		if ( numberOfHintUsed >= conf.getNumberOfGuesserHint() )
		{
			return false;
		} else
		{
			return true;
		}
		
	}
	
	public void resetHintSystem()
	{
		numberOfHintUsed = 0;
		for (int i = 0; i < MAX_HINT_NUM; i++)
		{
			hintTypeArray[i] = NOT_USED_YET;
		} 
	}
	
	/// hint가 담긴 스트링에서 - 뒤에 나오는 hint word 만을 뽑아내는 메소드
	/// 예) type1 - ????????????
	/// hint - SAMPLEWORD
	/// SAMPLEWORD만 리턴해준다
	/// 사이에 - 가 들어가는 점에 주의!!
	public String extractHintWordFromHintPhrase(String phrase)
	{
		// For "type1 - number of characters\nhint - 10 chracters" the second token is "10
		// chracters"; a phrase without "hint - " has only one token, so token[1] throws
		// ArrayIndexOutOfBoundsException.
		final String patternStr = "hint - ";
		String[] token = phrase.split(patternStr); // split the string into two phrases
		return token[1];
	}
	
	/// hint가 담긴 스트링에서 type => - 뒤에 나오는 hint 번호를 뽑아내는 메소드
	/// 예) type1 - ????????????
	/// hint - SAMPLEWORD
	/// 1만 리턴해준다
	/// 사이에 - 가 들어가는 점에 주의!!
	public String extractHintTypeFromHintPhrase(String phrase)
	{
		// Splitting on "type", then on "-", and trimming turns "type3 - two characters revealed"
		// into "3".
		final String patternStr = "type";
		String[] token = phrase.split(patternStr);
		token = token[1].split("-");
		String result = token[0];
		result = result.trim();
		return result;
	}
	
	private String getPicHint(){
		String word = GameSet.getCurrentWord();
		GameSet.dictionarySpaceOperarions.readHint(word);
		String hint = GameSet.getCurrentHint();
		System.out.println(hint);
		// Stored picture hints are CRLF-separated paths, and the count of hints already used
		// selects the next one, so the first hint takes path 0.
		String [] hintfilepath = hint.split("\r\n");
		return hintfilepath[numberOfHintUsed];
	}
	
	public Boolean isHintTypePictureHint(){
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		if(conf.getDictionaryType() == CONSTVALUE.CUSTOM_DIC
				&& conf.getCustomDicName().equals("pictureDic"))
				return true;
		return false;
	}
	
	public String getHint(String word){
		
		if(isHintTypePictureHint()){
			return getPicHint();
		}
		else{return getTextHint(word);}
	}
	
	private String getTextHint(String word){
		
		String hintPhrase = "";
		// Each kind returns a two-line phrase whose type number is its index plus one, which
		// matches the index arithmetic in syncUsedHints.
		switch(getNextHintType())
		{
			case HINT_TYPE_NUM_OF_CHAR:
				hintPhrase = "type1 - number of characters\n" + "hint - " + getNumberOfChars(word);
				break;
			case HINT_TYPE_ONE_CHAR_REVEAL:
				hintPhrase = "type2 - one character revealed\n" + "hint - " + getOneCharRevealed(word);
				break;
			case HINT_TYPE_TWO_CHAR_REVEAL:
				hintPhrase = "type3 - two characters revealed\n" + "hint - " + getTwoCharRevealed(word);
				break;
			case HINT_TYPE_THREE_CHAR_REVEAL:
				hintPhrase = "type4 - three characters revealed\n" + "hint - " + getThreeCharRevealed(word);
				break;
			case HINT_TYPE_ALL_CHAR_REVEAL:
				hintPhrase = "type5 - all character revealed\n" + "hint - " + getAllCharRevealed(word);
				break;
			case HINT_TYPE_NO_HINT:
				hintPhrase = "type6 - NO HINT :> \n" + "hint - " + "NONE :>";
				break;
		}	
		
			return hintPhrase;
	}
	
	public void increaseNumberOfHintUsed(){
		numberOfHintUsed++;
	}
	
	private int getNextHintType()
	{
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// Past the configured limit it returns the no-hint kind without marking any flag.
		if ( numberOfHintUsed >= conf.getNumberOfGuesserHint() )
		{
			System.err.println("Program Logic Error - Should not get here.");
			System.err.println("Program Logic Error - Exceeded hint chance.");
			
			return HINT_TYPE_NO_HINT;
		} 
		
		// Draws 1 to 5, so kind 0 is reached only by wrapping. The loop steps forward, wrapping
		// from 5 to 0, for at most six steps until it finds an unused kind. That kind is marked
		// used before it is returned. Index 5, the no-hint kind, can be chosen like any other.
		int hint_index = getRandomNumber(5);
		
		// until we find an unused hint index, move on to the next hint index 
		for (int loop_counter = 0; hintTypeArray[hint_index] == ALREADY_USED &&
								   loop_counter < MAX_HINT_NUM; loop_counter ++)
		{
			if ( hint_index == MAX_HINT_NUM - 1 ) 
				hint_index = 0;
			else
				hint_index++;
		}
		
		if ( hintTypeArray[hint_index] == NOT_USED_YET )
		{
			hintTypeArray[hint_index] = ALREADY_USED;
			return hint_index;
		
		} 
		
		System.err.println("Program Logic Error - Should not get here.");
		System.err.println("Program Logic Error - No more hint left.");
		
		return HINT_TYPE_NO_HINT;
	
	}
	
	private String getNumberOfChars(String word)
	{
		return Integer.toString(word.length()) + " chracters" ; 
	}
	
	private String getOneCharRevealed(String word)
	{
		int length = word.length();
		// Positions here are 1-based: for "CAT" and a draw of 2 the result is "_A_". An empty word
		// makes nextInt throw IllegalArgumentException.
		int random_number = getRandomNumber(length);
		
		String hint = "";
		for (int i = 1; i <= length; i++)
		{
			if ( i != random_number ) 
			{
				hint += "_";
			} else {
				hint += word.charAt(random_number - 1);
			}
		}
		return hint;
	}
	
	private String getThreeCharRevealed(String word)
	{
		int length = word.length();
		
		int random_number1 = 0;
		int random_number2 = 0;
		int random_number3 = 0;

		random_number1 = getRandomNumber(length);
		
		// These loops re-draw until the positions are distinct, as far as the word has letters:
		// a shorter word reveals every letter it has.
		do {
			random_number2 = getRandomNumber(length);
		} while (random_number2 == random_number1 && length > 1);
		
		// For a two-letter word this draw may repeat an earlier position, because the loop only
		// re-draws when length is above 2, so both letters show.
		do {
			random_number3 = getRandomNumber(length);
		} while ((random_number3 == random_number1 || random_number3 == random_number2) && length > 2);

		String hint = "";
		for (int i = 1; i <= length; i++)
		{
			if ( i == random_number1 ) 
			{
				hint += word.charAt(random_number1 - 1);
			} else if ( i == random_number2 )
			{
				hint += word.charAt(random_number2 - 1);
			} else if ( i == random_number3 )
			{
				hint += word.charAt(random_number3 - 1);			
			}
			else
			{ 
				hint += "_";
			}			
		}
		return hint;	
	}
	
	private String getTwoCharRevealed(String word)
	{
		int length = word.length();
		
		int random_number1 = 0;
		int random_number2 = 0;

		random_number1 = getRandomNumber(length);
		
		// Re-draws until the second position differs, unless the word has a single letter.
		do {
			random_number2 = getRandomNumber(length);
		} while (random_number2 == random_number1 && length > 1);
		
		String hint = "";
		for (int i = 1; i <= length; i++)
		{
			if ( i == random_number1 ) 
			{
				hint += word.charAt(random_number1 - 1);
			} else if ( i == random_number2 )
			{
				hint += word.charAt(random_number2 - 1);
			} else
			{ 
				hint += "_";
			}			
		}
		return hint;	
	}
	
	private int getRandomNumber(int max){
		// Both generators are seeded from the current millisecond, so calls within the same
		// millisecond return the same value and the re-draw loops repeat until the clock advances.
		// The result lies in 1 to max.
		long system_time = System.currentTimeMillis();
		Random seed = new Random(system_time);
		int seedInt = seed.nextInt();
		Random generator = new Random(seedInt);
		
	    int random_number = generator.nextInt(max) + 1;
	
	    return random_number;
	}
	
	// pos starts at 0 //
	private String replaceCharAt (String str, int pos, char chr){
		   // Rebuilds the string around a 0-based position: ("ABC", 1, 'X') gives "AXC". A
		   // position equal to the length, or a negative one, yields an empty string.
		   String str1= "";
		   String str2= "";
		   String str3= "";
		
		   if(str.length()==pos || pos <0){
		         System.err.println("Program Logic Error - Should not get here.");
		         System.err.println("Program Logic Error - Array Index Out Of Bounds");
		         return "";
		     }
		 
		     str1= str.substring(0, pos);
		     str2+=chr;
		     str3 = str.substring(pos+1);
		 
		   return str1+str2+str3;
	}
	 
	private String getAllCharRevealed(String input){
		String word = input; // to not modify input
		// abcdefghijk 	length = 11
		// start from the first character
		for(int i=0 ; i<word.length()-1 ; i++){
		
			// Swaps each character with one at a random index from i to the last, so the result is
			// a shuffle of the same letters. For "ABC" at i = 0 the index is drawn from 0 to 2.
			int position = getRandomNumber(word.length() - i) + i - 1;
			// A draw equal to i moves to i/2+1. At i = 0 that is 1, at i = 4 it is the earlier
			// slot 3, and at i = 1 it stays 1, so that step swaps the character with itself.
			if(position == i)
				position = position / 2 + 1; // To prevent position of char == index of the array
		
			char temp=word.charAt(i); // store in temp
			word = replaceCharAt(word, i, word.charAt(position)); // replace
			word = replaceCharAt(word, position, temp);
   }

   return word;
   
    }   

	public static void main(String[] args)
	{
		// Resets the counters, asks for one hint for SAMPLEWORD, and prints its type number and
		// full text.
		HintGenerator hg = HintGenerator.getHintGenerator();
		hg.resetHintSystem();
		String word = "SAMPLEWORD";
		String result = hg.getHint(word);
		System.out.println("WORD IS " + hg.extractHintTypeFromHintPhrase(result));
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++" );
		System.out.println("result is " + result);
	

	}
	
}
