/*
 * Serializable, so a whole login result can be put in an Intent extra or a Bundle passed between
 * pages.
 */
package cn.alnora.appboot.commonsdk.entity;

import java.io.Serializable;

/**
 * What the SSO server answers on a login: the account's openid and phone, the granting ticket and
 * the service ticket that the host app exchanges for its own login, and the JWT pair. loginType,
 * username and password are set by the client (password only for the tourist auto-login).
 */
public class TicketInfo implements Serializable {
    public String openid;
    public String mobile;
    public String grantingTicket;
    public String serviceTicket;
    public int loginType;
    public String username;
    public String password;
    public String code;
    /**
     * The last four fields mirror JwtToken field for field.
     */
    public String rt;
    public String jwt;
    public long rtExpire;
    public long jwtExpire;
}
