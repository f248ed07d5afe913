/*
 * Caches one expression row's views and the id of the summary last bound to it; the click and
 * image callbacks compare against that id.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class ExpressionViewHolder {
    LinearLayout layout;
    TextView nameView;
    TextView descView;
    ImageView imageView;
    ImageView arrowView;
    ImageView actionView;

    Button button;
    String summaryId;
    ImageCallback callback;
    final ExpressionAdapter owner;

    private ExpressionViewHolder(ExpressionAdapter expressionAdapter) {
        this.owner = expressionAdapter;
    }

    /**
     * The byte argument is ignored; it only makes this constructor visible, and the constructor
     * delegates to the private one.
     */
    ExpressionViewHolder(ExpressionAdapter expressionAdapter,
            byte anyByte) {
        this(expressionAdapter);
    }
}
