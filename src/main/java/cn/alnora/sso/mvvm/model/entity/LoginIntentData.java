/*
 * Serializable, so one object can travel in an Intent or Bundle from page to page. Every field is
 * public and mutable, and each step fills only the fields it uses, leaving the rest null, zero or
 * false.
 */
package cn.alnora.sso.mvvm.model.entity;

import java.io.Serializable;

/**
 * What one login, code or verification step carries to the next page and to the server: the
 * account (username without spaces, unFormatPhone as typed), the password or SMS code, the image
 * captcha (captchaCode, encodeCaptha) or slide captcha (challenge, validate, seccode) answers, and
 * the code request's url and parameter name.
 */
public class LoginIntentData implements Serializable {
    public String username;
    public String unFormatPhone;
    public String password;
    public String smsCode;
    public String captchaCode;
    public String encodeCaptha;
    public String challenge;
    public String validate;
    public String seccode;
    public int displayMode;
    public String emailLinkType;
    public String phoneLinkType;
    public int userInputType;
    public int encryptionType;
    public boolean isAuthMode;
    public String otherUid;
    public int otherType;
    public String url;
    public String paramType;
}
