/*
 * Static geometry helpers for key areas, where LayoutParams gives the left and top edges through
 * getExtraWidth and getExtraHeight, and the size through getWidth and getHeight. fitTextSize
 * shrinks a font size by binary search until text fits a box. pickNearest chooses, for a move
 * direction, which of two areas lies nearer. On a tie it falls back to pickBestAligned, which
 * prefers the area whose span overlaps the reference bounds more. The contains and distance
 * helpers test points against an area's half-open rectangle.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

public final class ViewGeometry {
    /**
     * Result is the overlap on one axis and is negative when the spans are disjoint, e.g. area
     * 0..10 against bounds 15..20 gives -5.
     */
    private static float overlapLength(LayoutParams position, RectF rectF, boolean isWidth) {
        float intersectionLength;
        if (isWidth) {
            float left = Math.max(position.getExtraWidth(), rectF.left);
            float right = Math.min(position.getExtraWidth() + position.getWidth(), rectF.right);
            intersectionLength = right - left;
        } else {
            float top = Math.max(position.getExtraHeight(), rectF.top);
            float bottom = Math.min(position.getExtraHeight() + position.getHeight(), rectF.bottom);
            intersectionLength = bottom - top;
        }
        return intersectionLength;
    }

    public static int fitTextSize(int textSize, int maxWidth, int maxHeight, String text, Paint paint) {
        // The first check measures with paint's current size; textSize only sets the search's
        // upper end.
        int textWidth = (int) paint.measureText(text);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int textHeight = metrics.bottom - metrics.top;
        if (textWidth > maxWidth || textHeight > maxHeight) {
            // 二分查找能放下文字的最大字号
            int minTextSize = 1;
            int maxTextSize = textSize;
            // Invariant: minTextSize fits (or is 1) and maxTextSize does not. E.g. 20 too big: 10
            // fits, 15 fails, 12 fits, 13 fails, giving 12.
            while (minTextSize + 1 < maxTextSize) {
                textSize = (minTextSize + maxTextSize) / 2;
                paint.setTextSize((float) textSize);
                metrics = paint.getFontMetricsInt();
                textWidth = (int) paint.measureText(text);
                textHeight = metrics.bottom - metrics.top;
                if (textWidth <= maxWidth && textHeight <= maxHeight) {
                    minTextSize = textSize;
                } else {
                    maxTextSize = textSize;
                }
            }
            // Returns 1 when no probed size fits; paint keeps the last probed size, which may
            // differ from the returned one.
            textSize = minTextSize;
        }

        return textSize;
    }

    /**
     * A null first area yields the second, and a null or identical second area yields the first.
     * Any direction other than the four arrows returns null.
     */
    public static LayoutArea pickNearest(Direction area, RectF bounds, LayoutArea area1, LayoutArea area2) {
        if (area1 == null) {
            area1 = area2;
        } else {
            if(area2 == null || area1 == area2){
                return area1;
            } else {
                LayoutParams params1 = area1.getPosition();
                LayoutParams params2 = area2.getPosition();

                switch (area) {
                    // Moving down, the area with the smaller top wins, e.g. tops 100 and 140 keep
                    // the first; equal tops go to the overlap tie-break.
                    case DOWN:
                        if (!(params1.getExtraHeight() < params2.getExtraHeight())) {
                            if (params1.getExtraHeight() == params2.getExtraHeight()) {
                                area1 = pickBestAligned(area, bounds, area1, area2);
                            } else {
                                area1 = area2;
                            }
                        }
                        break;
                    // Moving up, the area with the larger bottom edge wins; equal bottoms go to
                    // the tie-break.
                    case UP:
                        if (!(params1.getExtraHeight() + params1.getHeight() > params2.getExtraHeight() + params2.getHeight())) {
                            float top1 = params1.getExtraHeight();
                            float bottom1 = params1.getHeight() + top1;
                            float top2 = params2.getExtraHeight();
                            if (bottom1 == params2.getHeight() + top2) {
                                area1 = pickBestAligned(area, bounds, area1, area2);
                            } else {
                                area1 = area2;
                            }
                        }
                        break;
                    // Moving left, the area with the larger right edge wins, mirroring the up case
                    // horizontally.
                    case LEFT:
                        if (!(params1.getExtraWidth() + params1.getWidth() > params2.getExtraWidth() + params2.getWidth())) {
                            float left1 = params1.getExtraWidth();
                            float right1 = params1.getWidth() + left1;
                            float left2 = params2.getExtraWidth();
                            if (right1 == params2.getWidth() + left2) {
                                area1 = pickBestAligned(area, bounds, area1, area2);
                            } else {
                                area1 = area2;
                            }
                        }
                        break;
                    // Moving right, the smaller left edge wins, mirroring the down case.
                    case RIGHT:
                        if (!(params1.getExtraWidth() < params2.getExtraWidth())) {
                            if (params1.getExtraWidth() == params2.getExtraWidth()) {
                                area1 = pickBestAligned(area, bounds, area1, area2);
                            } else {
                                area1 = area2;
                            }
                        }
                        break;
                    default:
                        area1 = null;
                        break;
                }
            }

        }
        return area1;
    }

    /**
     * The range is half-open, so x equal to the right edge lies outside and a null params gives
     * false.
     */
    public static boolean containsX(LayoutParams layoutParams, float x) {
        boolean contains = false;

        if (layoutParams != null) {
            float left = layoutParams.getExtraWidth();
            float right = layoutParams.getWidth() + left;
            if (x >= left && x < right) {
                contains = true;
            }
        }

        return contains;
    }

    /**
     * Same half-open test on both axes, so adjacent areas never both contain a shared edge point.
     */
    public static boolean containsPoint(LayoutParams layoutParams, float x, float y) {
        boolean contains = false;

        if (layoutParams != null) {
            float left = layoutParams.getExtraWidth();
            float top = layoutParams.getExtraHeight();
            float right = layoutParams.getWidth() + left;
            float bottom = layoutParams.getHeight() + top;
            if (x >= left && x < right && y >= top && y < bottom) {
                contains = true;
            }
        }

        return contains;
    }

    public static float squaredDistanceToCenter(LayoutParams layoutParams, float x, float y) {
        float distance;

        // A null area gets the largest float, so it loses any nearest-centre comparison.
        if (layoutParams == null) {
            distance = Float.MAX_VALUE;
        } else {
            float left = layoutParams.getExtraWidth();
            float top = layoutParams.getExtraHeight();
            float right = layoutParams.getWidth() + left;
            float bottom = layoutParams.getHeight() + top;
            float x2 = (left + right) / 2.0F - x;
            float y2 = (top + bottom) / 2.0F - y;
            // The square root is skipped, which keeps the ordering. E.g. area 0,0 size 10x20 with
            // point 0,0: centre 5,10 gives 25+100=125.
            distance = x2 * x2 + y2 * y2;
        }

        return distance;
    }

    public static LayoutArea pickBestAligned(Direction direction, RectF bounds, LayoutArea area1, LayoutArea area2) {
        LayoutArea area3;

        float deviation;
        // CENTER or a null direction gives null; for arrows, a null first area yields the second,
        // and a null or identical second area yields the first.
        if(direction != null && direction != Direction.CENTER) {
            if(area1 == null) {
                area3 = area2;
            } else if(area2 != null && area1 != area2) {
                LayoutParams params1 = area1.getPosition();
                LayoutParams params2 = area2.getPosition();
                // Left/right moves compare vertical overlap, and up/down moves compare horizontal
                // overlap. Each overlap is divided by the smaller of the area and bounds extent,
                // so a fully covered narrow area scores 1.
                if(direction != Direction.UP && direction != Direction.DOWN) {
                    deviation = overlapLength(params1, bounds, false) / Math.min(params1.getHeight(), bounds.height())
                            - overlapLength(params2, bounds, false) / Math.min(params2.getHeight(), bounds.height());
                } else {
                    deviation = overlapLength(params1, bounds, true) / Math.min(params1.getWidth(), bounds.width())
                            - overlapLength(params2, bounds, true) / Math.min(params2.getWidth(), bounds.width());
                }

                // Ties keep area1. E.g. bounds 0..50 with area1 0..40 score 40/40=1 and area2
                // 30..90 score 20/50=0.4, so area1 wins.
                if(deviation >= 0.0F) {
                    area3 = area1;
                } else {
                    area3 = area2;
                }
            } else {
                area3 = area1;
            }
        } else {
            area3 = null;
        }

        return area3;
    }
}
