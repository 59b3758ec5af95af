/*
 * A plain holder of one String and one long, both public and mutable.
 */
package cn.alnora.sso.mvvm.model.entity;

/**
 * The server's time in seconds, or the encrypted TOTP key (result) for sending codes.
 */
public class AuthCode {
    public String result;
    public long server_time;
}
