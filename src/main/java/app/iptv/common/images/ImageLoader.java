package app.iptv.common.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import org.welneto.newIPTV.iptv.LoadImageTask;

/**
 * Shows a channel image in an ImageView, or a badge with the first letter of the title when the
 * image cannot be loaded and the title has one.
 */
public class ImageLoader {

    public static void load(Activity activity, String url, final String title, final ImageView imageView) {
        new LoadImageTask(new LoadImageTask.Listener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onError() {
                if (title != null && !title.replaceAll(" ", "").isEmpty()) {
                    TextDrawable.IBuilder builder = TextDrawable.builder()
                            .beginConfig()
                            .withBorder(4)
                            .endConfig()
                            .rect();
                    String firstletter = title.replaceAll(" ", "").substring(0, 1);
                    imageView.setBackground(builder.build(firstletter, ColorGenerator.DEFAULT.getRandomColor()));
                }
            }
        }).execute(url);
    }
}
