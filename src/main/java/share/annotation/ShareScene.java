/*
 * Source-retained integer constants naming six share scenes, valued one through six.
 */
package share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareScene {

    int SCENE_1 = 1;
    int SCENE_2 = 2;
    int SCENE_3 = 3;
    int SCENE_4 = 4;
    int SCENE_5 = 5;
    int SCENE_6 = 6;
}
