// Stand-in for the channel SDK (com.game.sdk), which can't be had here.
package com.game.sdk.util;

public class Constants {
    /** Key of the stored flag that the user agreement was accepted. */
    public static final String NEWVERSION_ISFIRST_INSTALL = "newversion_isfirst_install";
}
