/*
 * The logoff counterpart of the login listener, with the same ticket and callback, and
 * Serializable for the same reason.
 */
package cn.alnora.appboot.commonsdk.entity.intent;

import androidx.annotation.MainThread;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;

import java.io.Serializable;

public interface SSOLogoffCompleteListener extends Serializable {
    @MainThread
    void onComplete(TicketInfo ticketInfo, SSOCompleteCallback callback);
}
