/*
 * Three public mutable fields and no logic; codeType tells the page which kind of answer to ask
 * for.
 */
package cn.alnora.sso.mvvm.model.entity;

/**
 * An image captcha: the picture as Base64, the token that names its answer on the server, and its
 * type (0 type the characters, 1 type the sum).
 */
public class ImageAuthCode {
    public String image;
    public String encodeCaptha;
    public int codeType;
}
