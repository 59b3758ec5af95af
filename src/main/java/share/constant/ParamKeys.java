/*
 * Holds string constants used as parameter and field names. Each value is the literal key, so
 * changing a value changes that key at every place the constant is used. Several pairs differ only
 * by case or separator and are distinct keys, because Java strings compare case-sensitively.
 */
package share.constant;

public class ParamKeys {

    /**
     * Camel-case nickName. KEY_NICKNAME below holds the all-lowercase nickname, a different key.
     */
    public static final String KEY_NICK_NAME = "nickName";

    public static final String KEY_SYS_FLAG = "sysFlag";

    public static final String KEY_TICKET_GRANTING_TICKET_ID = "ticketGrantingTicketId";

    /**
     * All-lowercase newpassword, which never equals KEY_NEW_PASSWORD's newPassword.
     */
    public static final String KEY_NEWPASSWORD = "newpassword";

    /**
     * Also all-lowercase, with no separator between its words.
     */
    public static final String KEY_NEW_TWO_PASSWORD = "newtwopassword";


    public static final String KEY_DEVICE_ID = "device_id";

    public static final String KEY_TOKEN = "token";

    /**
     * Snake-case app_name. KEY_APP_NAME holds the camel-case appName, so pick the constant that
     * matches the form the receiver expects.
     */
    public static final String KEY_APP_NAME_UNDERSCORE = "app_name";

    public static final String KEY_RAN_NUMBER = "ran_number";

    public static final String KEY_SERVER_TIME = "server_time";

    public static final String KEY_APP_CODE_TOKEN = "app_code_token";

    public static final String KEY_CAPTCHA_CODE = "captchaCode";

    public static final String KEY_ENCODE_CAPTCHA = "encodeCaptha";

    public static final String KEY_CHALLENGE = "challenge";

    public static final String KEY_SECCODE = "seccode";

    public static final String KEY_VALIDATE = "validate";


    public static final String KEY_USERNAME = "username";

    public static final String KEY_NICKNAME = "nickname";

    public static final String KEY_PASSWORD = "password";

    /**
     * Camel-case form of the new password key, kept apart from KEY_NEWPASSWORD.
     */
    public static final String KEY_NEW_PASSWORD = "newPassword";

    public static final String KEY_SERVICE = "service";

    public static final String KEY_SERVICE_TO_USE = "serviceToUse";

    public static final String KEY_SERVICE_TICKET = "serviceTicket";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_LINK_TYPE = "linkType";

    public static final String KEY_CODE = "code";

    public static final String KEY_EMAIL = "email";

    public static final String KEY_ID = "id";

    public static final String KEY_USER_TYPE = "userType";

    public static final String KEY_SCHOOL_ID = "schoolId";

    public static final String KEY_NUM = "num";

    public static final String KEY_REAL_NAME = "realName";

    public static final String KEY_SOURCE = "source";

    public static final String KEY_OPEN_ID = "openId";

    /**
     * The value is all-lowercase userid, unlike the camel-case openId and userType around it.
     */
    public static final String KEY_USER_ID = "userid";

    public static final String KEY_APP_SCH_ID = "appSchId";

    public static final String KEY_APP_NAME = "appName";

    public static final String KEY_NAME = "name";

    public static final String KEY_ROLE = "role";

    public static final String KEY_ROLE_TYPE = "roleType";

    public static final String KEY_IMG_URL = "imgUrl";

    public static final String KEY_SEX = "sex";
}
