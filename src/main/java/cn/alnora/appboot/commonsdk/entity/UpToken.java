/*
 * Plain data holder for an upload: the token with its bucket, domain and zone, plus the file's
 * keys, type, path and size.
 */
package cn.alnora.appboot.commonsdk.entity;

public class UpToken {
    public String upToken;

    public String bucketName;

    public String domain;

    public String zone;

    public String fileKey;

    public String transFileKey;

    public String fileType;

    public String filePath;

    public long size;

    @Override
    public String toString() {
        // Lists all nine fields in declaration order; string values are wrapped in single quotes,
        // so a null shows as 'null', and size is unquoted.
        return "UpToken{" +
                "upToken='" + upToken + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", domain='" + domain + '\'' +
                ", zone='" + zone + '\'' +
                ", fileKey='" + fileKey + '\'' +
                ", transFileKey='" + transFileKey + '\'' +
                ", fileType='" + fileType + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + size +
                '}';
    }
}
