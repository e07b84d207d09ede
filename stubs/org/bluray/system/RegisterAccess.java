/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.bluray.system;

public class RegisterAccess
{
    private static final RegisterAccess registers = new RegisterAccess();

    private final int[] gprs = new int[4096];

    public static RegisterAccess getInstance()
    {
        return registers;
    }

    public void setGPR(int num, int value)
    {
        gprs[num] = value;
        System.out.println("GPR " + num + " set to " + value);
    }
}
