/*
 * Reads and writes a view's four corner radii, given clockwise from top-left as in setCornerRadii.
 */
package cn.alnora.bubbleview;

/**
 * A view whose background has rounded corners, radii in pixels.
 */
public interface RoundedCorners {
    void setCornerRadius(float radius);

    void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft);

    float getCornerTopLeftRadius();

    float getCornerTopRightRadius();

    float getCornerBottomRightRadius();

    float getCornerBottomLeftRadius();
}
