package e.b.a.b.h.model.marker;

/**
 * Api 接口标记
 */
public interface ApiMarker {
}
