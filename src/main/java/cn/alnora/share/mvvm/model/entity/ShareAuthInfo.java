/*
 * Plain holder that passes the authorization code to auth listeners.
 */
package cn.alnora.share.mvvm.model.entity;

public class ShareAuthInfo {
    public String code;
}
