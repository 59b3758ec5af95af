package cn.alnora.appboot.commonsdk.entity.event;

/**
 * Posted on the event bus when an SSO login has finished.
 */
public class LoginEvent {
}
