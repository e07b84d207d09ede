/*
 * Keeps one process-wide, in-memory list of accounts and a last-user id, and mirrors both to
 * userinfo.xml in a settable directory. setDirectory has to come first, because loadAccounts reads
 * from that directory and each successful change rewrites the whole file through saveAccounts.
 * Loading walks userinfo, then version, accounts (each account holding userid, password and
 * lastlogin) and lastuser (holding userid), and replaces the list. Passwords go to disk in the
 * 30-character form made by encodePassword and are turned back by decodePassword. Status is
 * reported as RESULT_ integer codes, and parse failures inside loadAccounts come back as
 * RESULT_NO_ACCESS.
 */
package torvator;

import com.draratro.spe.bdj.debug.DebugController;
import com.draratro.spe.bdj.parser.BdjDocumentCreator;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountStore
{
    /**
     * Operation was a success.
     */
    public static final int RESULT_OK = 0; 
    
    /**
     * There was an I/O error.
     */
    public static final int RESULT_IO_ERROR = 1;
    
    /**
     * Could not access the account file.
     */
    public static final int RESULT_NO_ACCESS = 2;
    
    /**
     * Did not find a specified account.
     */
    public static final int RESULT_NOT_FOUND = 3;
    
    /**
     * Found and account file with an unsupport version.
     */
    public static final int RESULT_UNSUPPORTED_VERSION = 4;

    /**
     * Found and account file with a bad version.
     */
    public static final int RESULT_BAD_VERSION = 4;
    
    /**
     * Holds Account objects and is shared static state, with no locking around any method.
     */
    private static ArrayList accounts = new ArrayList();
    /**
     * Set only by setLastUser or by a lastuser element in the loaded file; clearAccounts leaves it
     * as it is.
     */
    private static String lastUser;
    private static final String TAG_USERINFO = "userinfo";
    private static final String TAG_VERSION = "version";
    private static final String TAG_ACCOUNTS = "accounts";
    private static final String TAG_ACCOUNT = "account";
    private static final String TAG_USERID = "userid";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_LAST_LOGIN = "lastlogin";
    private static final String TAG_LAST_USER = "lastuser";
    private static final String FORMAT_VERSION = "1";
    /**
     * Timestamps carry second precision and no zone, so they are written and read in the device's
     * local time.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
    private static String directory = "";
    
    public static void setDirectory(String path)
    {
        directory = path;
    }
    
    public static String getDirectory()
    {
        return directory;
    }

    /**
     * Get the accounts list.
     */
    public static ArrayList getAccounts()
    {
        // Returns the live list, not a copy, so caller changes bypass saving until the next store
        // operation writes the file.
        return accounts;
    }
    
    /**
     * Adds an account to the account list.
     * @param userId
     * @param password
     * @return the result of the operation.
     */
    public static int addAccount(String userId, String password)
    {
        // User ids match ignoring case, so adding "Bob" when "bob" exists updates that entry's
        // password and login time, and the stored id keeps its first spelling.
        if(hasAccount(userId))
        {
            return updateAccount(userId, password);
        }
        else
        {
            accounts.add(new Account(userId, password, new Date()));
            return saveAccounts();
        }
    }
    
    /**
     * Checks the store for the specified account.
     * @param userId
     * @return true if an account with that user id is in the store, false otherwise.
     */
    public static boolean hasAccount(String userId)
    {
        // Linear scan; the first case-insensitive match decides.
        for(int i = 0; i < accounts.size(); i++)
        {
            Account account = (Account)accounts.get(i);
            if(account.userId.equalsIgnoreCase(userId))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes the account with the given user id from the account list.
     * @param userId
     * @return the result of the operation.  RESULT_NOT_FOUND is returned if the account does not exist.
     */
    public static int removeAccount(String userId)
    {
        // Removes only the first match and writes the file only when something was removed.
        for(int i = 0; i < accounts.size(); i++)
        {
            Account account = (Account)accounts.get(i);
            if(account.userId.equalsIgnoreCase(userId))
            {
                accounts.remove(i);
                return saveAccounts();
            }
        }
        return RESULT_NOT_FOUND;
    }
    
    /**
     * Clears all accounts from the account list.
     * @return the result of the operation.
     */
    public static int clearAccounts()
    {
        // Writes a file with an empty accounts element but keeps any lastuser block.
        accounts.clear();
        return saveAccounts();
    }
    
    /**
     * Updates the given account in the account store.
     * @param userId
     * @param password
     * @return returns RESULT_NOT_FOUND if the user id is not found.
     */
    public static int updateAccount(String userId, String password)
    {
        // Updating also stamps lastLogin with the current time; the file is rewritten only when a
        // match is found.
        for(int i = 0; i < accounts.size(); i++)
        {
            Account account = (Account)accounts.get(i);
            if(account.userId.equalsIgnoreCase(userId))
            {
                account.password = password;
                account.lastLogin = new Date();
                return saveAccounts();
            }
        }
        return RESULT_NOT_FOUND;
    }
    
    /**
     * The id is not checked against the account list.
     */
    public static int setLastUser(String userId)
    {
        lastUser = userId;
        return saveAccounts();
    }
    
    public static String getLastUser()
    {
        return lastUser;
    }
    
    /**
     * Loads the account from persistent storage.
     * @return the result of the operation.
     */
    public static int loadAccounts()
    {	
    	DebugController.log("loading password file");
    	File pathDirFile = new File(directory);
    	int result = RESULT_OK;
    	
    	// A missing directory gives RESULT_NO_ACCESS. An existing directory without userinfo.xml
    	// returns RESULT_OK and leaves the list untouched.
    	if(pathDirFile.exists())
    	{
            File[] files = pathDirFile.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (files == null)
            {
                DebugController.log("unable to list files");
                return RESULT_NO_ACCESS;
            }
            for(int i = 0, j = files.length; i < j; i++)
            {
                // The name matches ignoring case, and the loop stops at the first such file.
                if(pathDirFile.listFiles()[i].getName().equalsIgnoreCase("userinfo.xml"))
                {
                    try
                    {
                        String fileName = pathDirFile.listFiles()[i].getCanonicalPath();
                        BdjDocumentCreator Dc = new BdjDocumentCreator(fileName);
                        Element rootElement = Dc.getRootElement();
                        result = parseUserInfo(rootElement);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        DebugController.log(e.toString());
                        // Every exception from parsing, including the RuntimeException and
                        // DOMException thrown below, lands here; the list may then hold only the
                        // accounts parsed before the error.
                        result = RESULT_NO_ACCESS;
                    }
                    break;
                }
            }
    	}
    	else
    	{
    	    result = RESULT_NO_ACCESS;
    	}
    	
        return result;
    }

    /**
     * The version is checked in a separate first pass, so a file with the wrong version returns
     * RESULT_BAD_VERSION before the list is cleared; a file with no version element is accepted.
     */
    private static int parseUserInfo( Element userInfoElement ) 
    {
        String tagName = userInfoElement.a();
        if (!TAG_USERINFO.equals(tagName))
        {
            String errorText = "ERROR: Invalid Tag " + tagName + " for createBDMLDocument()"; 
            throw new java.lang.RuntimeException(errorText);
        }

        // Get list of children of this element .
        NodeList  children = userInfoElement.getChildNodes();

		// check the format version first.
    	for ( int i = 0; i < children.getLength(); i++ )
		{
		    if (children.item(i) instanceof Element) 
		    {
			    // only check child elements with the given tag.
			    Element currentElement = (Element)children.item(i);
			    tagName = currentElement.a();
			    if( tagName.equals(TAG_VERSION )) 
			    {
					String version = readText(currentElement);
					if (!version.equalsIgnoreCase(FORMAT_VERSION))
					{
					    return RESULT_BAD_VERSION;
					}
			    }
		    }
		}

    	for ( int i = 0; i < children.getLength(); i++ )
		{
		    if (children.item(i) instanceof Element) 
		    {
			    // only check child elements with the given tag.
			    Element currentElement = (Element)children.item(i);
			    tagName = currentElement.a();
			    if( tagName.equals(TAG_ACCOUNTS )) 
			    {
			        parseAccounts(currentElement);
			    }
			    else if( tagName.equals(TAG_LAST_USER))
			    {
			        // Uses the first userid under lastuser; if there is none, readText gets null
			        // and fails, which loadAccounts reports as RESULT_NO_ACCESS.
			        lastUser = readText((Element)currentElement.getElementsByTagName(TAG_USERID).item(0));
			    }
			    else if( tagName.equals(TAG_VERSION ))
			    {
			        // previously read
			    }
			    else
			    {
			        // Any other child element aborts the whole load.
			        String errorMsg = "Element " + tagName + " cannot be a child of a " + TAG_USERINFO;
                    throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, errorMsg);			        
			    }
		    }
		}

        return RESULT_OK;
    }

    /**
     * Clears the list before adding, so the file's accounts replace any in memory rather than
     * merging with them.
     */
    private static void parseAccounts( Element accountsElement ) 
    {
    	String tagName = accountsElement.a();
        if (!TAG_ACCOUNTS.equals(tagName))
        {
            String errorText = "ERROR: Invalid Tag " + tagName + " for createAccountList()"; 
            throw new java.lang.RuntimeException(errorText);
        }

        // remove old items in the accounts list
		accounts.clear();
		
        // Get list of children of this element .
        NodeList  children = accountsElement.getChildNodes();

		// extract children accounts
    	for ( int i = 0; i < children.getLength(); i++ )
		{
		    // Non-element children such as whitespace text between tags are skipped.
		    if (children.item(i) instanceof Element) 
		    {
			    // only check child elements with the given tag.
			    Element currentElement = (Element)children.item(i);
			    tagName = currentElement.a();
			    if( tagName.equals(TAG_ACCOUNT) ) 
			    {
			    	// load the account
			        accounts.add(parseAccount(currentElement));
			    }
			    else
			    {
			        String errorMsg = "Element " + tagName + " cannot be a child of a " + TAG_ACCOUNTS;
                    throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, errorMsg);			        
			    }
		    }
		}
    }

    /**
     * Each field is optional and stays null when its element is absent, and a repeated element
     * overwrites the earlier value.
     */
    private static Account parseAccount( Element accountElement ) 
    {
        String tagName = accountElement.a();
        if (!TAG_ACCOUNT.equals(tagName))
        {
            String errorText = "ERROR: Invalid Tag " + tagName +" for loadAccount()"; 
            throw new java.lang.RuntimeException(errorText);
        }
        
        // account fields
        String userId = null;
        String password = null;
        Date lastLogin = null;
        
		// Get list of children of this element .
        NodeList  children = accountElement.getChildNodes();
		
        // extract the account fields
    	for ( int i = 0; i < children.getLength(); i++ )
		{
		    if (children.item(i) instanceof Element) 
		    {
			    // only check child elements with the given tag.
			    Element currentElement = (Element)children.item(i);
			    tagName = currentElement.a();
			    if( tagName.equals(TAG_USERID) ) 
			    {
			    	userId = readText(currentElement);
			    }
			    else if( tagName.equals(TAG_PASSWORD) )
			    {
			        // decodePassword returns null for text outside 0-9 and A-Z, so such an account
			        // loads with a null password.
			        password = decodePassword(readText(currentElement));
			    }
			    else if(tagName.equals(TAG_LAST_LOGIN))
			    {
			        try
			        {
			            lastLogin = dateFormat.parse(readText(currentElement));
			        }
			        catch(java.text.ParseException e)
			        {
			            String errorMsg = "Element " + tagName + " date parsing error";
                        // A lastlogin that does not match yyyy-MM-dd'T'HH:mm:ss aborts the whole
                        // load.
                        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, errorMsg);                                
			        }
			    }
			    else
			    {
			        String errorMsg = "Element " + tagName + " cannot be a child of a " + TAG_ACCOUNTS;
                    throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, errorMsg);			        
			    }
		    }
		}
        
        return new Account(userId, password, lastLogin);
    }

    /**
     * Read the text portion of a given element.
     * @param element
     * @return the first text child's content, or an empty string
     */
    private static String readText(Element element)
    {
        // Returns the value from the first child of the type tested below, or an empty string when
        // there is no such child.
        String fieldValue = "";
        // Get list of children of this element .
        NodeList children = element.getChildNodes();
		// extract any Characters contained in the element.
    	for(int i = 0; i < children.getLength(); i++)
    	{
    	    if(children.item(i) instanceof org.w3c.dom.a)
    	    {
                fieldValue = ((org.w3c.dom.a)children.item(i)).c();
                break;
    	    }
    	}
    	return fieldValue;
    }
    
    /**
     * The encoded form has one key character and 29 data characters. The first data character
     * carries the length, which leaves room for 28 password characters.
     */
    static final int PASSWORD_LENGTH = 30;
    static final int ALPHABET_SIZE = 26 + 10; //Count the number of numbers from 0 to 9 and letters A to Z
    /**
     * Accepts only digits and upper-case letters. For "A1" the key is 65*49 = 3185, and 3185 % 36
     * = 17.
     */
    private static String encodePassword(String password)
    {
        if(password.length() > PASSWORD_LENGTH-2)
        {
            return null;
        }
        
        byte[] plainText = password.getBytes();
        byte[] tempBuffer = new byte[PASSWORD_LENGTH-1];
        byte[] encodedPassword = new byte[PASSWORD_LENGTH];
        
        int key = 1;
        for(int i = 0; i < plainText.length; i++)
        {
            // The product can wrap around int, and the sign is dropped below so that the remainder
            // lies in 0..35.
            key *= plainText[i];
        }

	if (key < 0)
	  key = -key;
        key %= ALPHABET_SIZE;

        // Seeding with the key lets decodePassword rebuild the same random sequence from the first
        // encoded character.
        Random random = new Random(key);
        
        // Slots 1..28 repeat the password cyclically as values 0..35, so "A1" gives 10, 1, 10, 1
        // and so on. Any other character returns null.
        for(int i = 1; i < tempBuffer.length; i++)
        {
            byte b = plainText[(i-1)%plainText.length];
            byte b2;
            if(b >= '0' && b <= '9')
            {
                b2 = (byte)(b-'0');
            }
            else if(b >= 'A' && b <= 'Z')
            {
                b2 = (byte)(b-'A'+10);
            }
            else
            {
                return null;
            }
            tempBuffer[i] = b2;
        }
        tempBuffer[0] = (byte)plainText.length;
        
        // Each of the 29 slots is shifted by a random 0..99 modulo 36, which keeps it within one
        // alphabet symbol.
        for(int i = 1; i < encodedPassword.length; i++)
        {
            int rand = random.nextInt(100);
            encodedPassword[i] = (byte)((tempBuffer[i-1] + rand)%ALPHABET_SIZE);
        }
        // The key is stored unshifted; 17 becomes 'H' in the mapping below.
        encodedPassword[0] = (byte)key;
        
        // Maps 0..9 to '0'-'9' and 10..35 to 'A'-'Z'.
        for(int i = 0; i < encodedPassword.length; i++)
        {
            if(encodedPassword[i] < 10)
            {
                encodedPassword[i] += '0';
            }
            else
            {
                encodedPassword[i] = (byte)(encodedPassword[i]+'A'-10);
            }
        }
        
        return new String(encodedPassword);
    }
    
    /**
     * Expects a string of at least 30 characters from 0-9 and A-Z, as encodePassword writes; any
     * other character returns null.
     */
    private static String decodePassword(String encodedPassword)
    {
        byte[] tempBuffer = encodedPassword.getBytes();
        byte[] password = new byte[tempBuffer.length-1];
        
        for(int i = 0; i < tempBuffer.length; i++)
        {
            byte b = tempBuffer[i];
            byte b2;
            if(b >= '0' && b <= '9')
            {
                b2 = (byte)(b-'0');
            }
            else if(b >= 'A' && b <= 'Z')
            {
                b2 = (byte)(b-'A'+10);
            }
            else
            {
                return null;
            }
            tempBuffer[i] = b2;
        }
        
        // The first value equals the encoding key, so this seed gives the same sequence that
        // encodePassword drew.
        Random random = new Random(tempBuffer[0]);
        
        for(int i = 1; i < PASSWORD_LENGTH; i++)
        {
            int rand = random.nextInt(100);
            // Java's % keeps the sign of the dividend, so negatives are brought back into range: 5
            // - 40 = -35, -35 % 36 = -35, and adding 36 gives 1.
            password[i-1] = (byte)((tempBuffer[i]-rand) % ALPHABET_SIZE);
            if(password[i-1] < 0)
                password[i-1] += ALPHABET_SIZE;
        }
        
        // Starts at 1 because slot 0 holds the length as a number, not as a character.
        for(int i = 1; i < password.length; i++)
        {
            if(password[i] < 10)
            {
                password[i] += '0';
            }
            else
            {
                password[i] = (byte)(password[i]+'A'-10);
            }
        }
        
        // For "A1" the recovered length is 2, so the two characters after slot 0 are returned.
        return new String(password, 1, password[0]);
    }
    
    private static int saveAccounts()
    {
        try
        {
        	File pathDirFile = new File(directory);
            if(!pathDirFile.exists())
            {
                // mkdir creates only the last path level; if it fails, the FileWriter below throws
                // and RESULT_IO_ERROR is returned.
                pathDirFile.mkdir();
                DebugController.log("Directory created");
            }
        	
            // Overwrites the whole file each time. Ids and the last user are written without
            // escaping.
            PrintWriter out = new PrintWriter(new FileWriter(directory + File.separator + "userinfo.xml"));
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<" + TAG_USERINFO + ">");
            out.println("\t<" + TAG_VERSION + ">" + FORMAT_VERSION + "</" + TAG_VERSION + ">");
            out.println("\t<" + TAG_ACCOUNTS + ">");
            for(int i = 0; i < accounts.size(); i++)
            {
                out.println("\t\t<" + TAG_ACCOUNT + ">");
                Account account = (Account)accounts.get(i);
                out.println("\t\t\t<" + TAG_USERID + ">" + account.userId + "</" + TAG_USERID + ">");
                out.println("\t\t\t<" + TAG_PASSWORD + ">" + encodePassword(account.password) + "</" + TAG_PASSWORD + ">");
                // The element is left out when the date is null, which parseAccount accepts as
                // optional.
                if(account.lastLogin != null)
                {
                    out.println("\t\t\t<" + TAG_LAST_LOGIN + ">" + dateFormat.format(account.lastLogin) + "</" + TAG_LAST_LOGIN + ">");
                }
                out.println("\t\t</" + TAG_ACCOUNT + ">");
            }
            out.println("\t</" + TAG_ACCOUNTS + ">");
            if(lastUser != null)
            {
	            out.println("\t<" + TAG_LAST_USER + ">");
	            out.println("\t\t<" + TAG_USERID + ">" + lastUser + "</" + TAG_USERID + ">");
	            out.println("\t</" + TAG_LAST_USER + ">");
            }
            out.println("</" + TAG_USERINFO + ">");
            out.close();
            // PrintWriter hides write errors, so checkError after close is the only sign of a
            // failed write.
            return out.checkError() ? RESULT_IO_ERROR : RESULT_OK;
        }
        catch (java.io.IOException e)
        {
            return RESULT_IO_ERROR;
        }
    }
}
