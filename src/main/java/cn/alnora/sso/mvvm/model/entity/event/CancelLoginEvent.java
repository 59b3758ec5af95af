package cn.alnora.sso.mvvm.model.entity.event;

/**
 * Tells the one-click page that the login was cancelled.
 */
public class CancelLoginEvent {
}
