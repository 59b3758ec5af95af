package cn.alnora.sso.mvvm.model.entity.event;

/**
 * Posted when the one-click page was closed without a login.
 */
public class CancelSkipLoginEvent {
}
