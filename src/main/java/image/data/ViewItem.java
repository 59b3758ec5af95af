package image.data;

import android.view.View;

/**
 * 抽象的ViewItem 对应 于实际开发中的 entity 、info、item、bean 等构成UI的基本数据单元实体
 * 如微信中的一条消息，某某音乐中的一首歌等
 *
 */

public interface ViewItem {

    /**
     * One UI data unit, carrying its title, view and position.
     */
    String getTitle();

    View getItemView();

    int getPosition();

}
