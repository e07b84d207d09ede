/*
 * Mutable record of one stored account; AccountStore creates it, edits it in place and writes it
 * to disk.
 */
package torvator;

import java.util.Date;

public class Account
{
    public String userId;
    public String password;
    public Date lastLogin;
    
    public Account(String userId, String password, Date lastLogin)
    {
        this.userId = userId;
        this.password = password;
        this.lastLogin = lastLogin;
    }
}
