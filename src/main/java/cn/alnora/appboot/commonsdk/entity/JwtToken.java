/*
 * Holds the same four token fields, under the same names, as TicketInfo.
 */
package cn.alnora.appboot.commonsdk.entity;

/**
 * A refresh token and a JWT with their expiry times, as TicketStore.updateToken takes them.
 */
public class JwtToken {
    public String rt;
    public String jwt;
    public long rtExpire;
    public long jwtExpire;
}
