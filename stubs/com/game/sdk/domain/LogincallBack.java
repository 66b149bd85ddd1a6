// Stand-in for the channel SDK (com.game.sdk), which can't be had here.
package com.game.sdk.domain;

public class LogincallBack {
    public String username;
    public String sign;
    /** Login time in seconds. */
    public long logintime;

    public LogincallBack(String username, long logintime, String sign) {
        this.username = username;
        this.logintime = logintime;
        this.sign = sign;
    }
}
