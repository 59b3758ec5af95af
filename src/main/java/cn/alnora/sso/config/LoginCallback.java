/*
 * Two outcome methods: onSuccess takes the ticket, and onError takes a numeric code with its
 * message.
 */
package cn.alnora.sso.config;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;

/**
 * The result of an SSO page flow started through SsoClient: the ticket on success, or a code and
 * message (100023 when the user cancelled).
 */
public interface LoginCallback {
    void onSuccess(TicketInfo ticketInfo);

    void onError(int code, String msg);
}
