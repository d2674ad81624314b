/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose aar needs native
 * code: the resource's first frame is decoded with BitmapFactory and shown as a still bitmap.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decodeFirstFrame(res, id));
    }

    private static Bitmap decodeFirstFrame(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("resource " + id + " is not a decodable image");
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
