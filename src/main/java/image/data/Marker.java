package image.data;

/**
 *
 * 抽象的Marker类对应于开发中的标记类
 *
 */

public interface Marker {
}
