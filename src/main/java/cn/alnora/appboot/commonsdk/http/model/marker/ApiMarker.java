package cn.alnora.appboot.commonsdk.http.model.marker;

/**
 * Api 接口标记
 */
public interface ApiMarker {
}
