// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the library decodes with a native library that has no JVM build.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView; a {@link GifDrawable} set on it plays itself. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * A GIF given as src or background in XML is not turned into a GifDrawable here, unlike the
     * library's view.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
