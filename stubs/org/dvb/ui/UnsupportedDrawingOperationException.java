/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.dvb.ui;

public class UnsupportedDrawingOperationException extends Exception
{
}
