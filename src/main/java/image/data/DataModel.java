package image.data;

/**
 *
 * 抽象的Model对应于实际开发中的 模型 、数据结构等
 *
 */
public interface DataModel {
}
