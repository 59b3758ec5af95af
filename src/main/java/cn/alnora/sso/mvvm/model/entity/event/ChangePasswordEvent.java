package cn.alnora.sso.mvvm.model.entity.event;

/**
 * Posted when a password was reset, so the login page clears its password field.
 */
public class ChangePasswordEvent {
}
