/*
 * Keeps the login ticket in one static field, backed by MMKV as Gson JSON under a single key.
 * getTicketInfo decodes the stored string lazily on first use. Writes are synchronized and change
 * the field and the stored JSON together. updateToken only patches the token fields of a ticket
 * already held in memory.
 */
package cn.alnora.appboot.commonsdk.ticket;

import android.text.TextUtils;

import cn.alnora.appboot.commonsdk.entity.JwtToken;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.lib_common.utils.MmkvHelper;

import com.google.gson.Gson;

/**
 * TicketStore 保存 Ticket 信息
 * <p>
 * 其中，Ticket 内的 Token 通过 {@link TicketStore#updateToken(JwtToken)} 单独更新
 */
public class TicketStore {
    private static Gson gson = new Gson();

    /**
     * 持久化 KEY
     */
    private static final String TICKET_INFO_KEY = "ticketInfo";
    private static TicketInfo ticketInfo;

    public static TicketInfo getTicketInfo() {
        // While nothing decodes, the field stays null and the store is read again on each call;
        // Gson yields null for an empty string, so a cleared ticket reads as logged out.
        if (null == ticketInfo) {
            ticketInfo = gson.fromJson(MmkvHelper.getString(TICKET_INFO_KEY),TicketInfo.class);
        }
        return ticketInfo;
    }

    public static boolean isLoggedIn() {
        TicketInfo ticketInfo = getTicketInfo();
        // Logged in means a ticket exists with a non-empty openid; token expiry is not checked
        // here.
        return null != ticketInfo && !TextUtils.isEmpty(ticketInfo.openid);
    }

    /**
     * 清除 Ticket 信息
     */
    public static synchronized void clearTicketInfo() {
        ticketInfo = null;
        // Unlike removeTicketInfo, the key stays in the store with an empty value.
        MmkvHelper.putString(TICKET_INFO_KEY, "");
    }

    /**
     * 更新 Token 的内容，并一次性保存
     */
    public static synchronized void updateToken(JwtToken token) {
        // Reads the field directly, so a ticket that is persisted but not yet loaded by
        // getTicketInfo is left unchanged.
        if (null == ticketInfo || null == token) {
            return;
        }
        ticketInfo.rt = token.rt;
        ticketInfo.jwt = token.jwt;
        ticketInfo.rtExpire = token.rtExpire;
        ticketInfo.jwtExpire = token.jwtExpire;
        MmkvHelper.putString(TICKET_INFO_KEY, gson.toJson(ticketInfo));
    }

    public static synchronized void saveTicketInfo(TicketInfo ticketInfo) {
        if (null == ticketInfo) {
            return;
        }
        TicketStore.ticketInfo = ticketInfo;
        MmkvHelper.putString(TICKET_INFO_KEY, gson.toJson(ticketInfo));
    }

    /**
     * 移除 Ticket 信息的持久化记录
     */
    public static synchronized void removeTicketInfo() {
        ticketInfo = null;
        MmkvHelper.remove(TICKET_INFO_KEY);
    }
}
