package share.marker;

/**
 * 分享标记接口
 *
 */
public interface ShareMarker {

}
