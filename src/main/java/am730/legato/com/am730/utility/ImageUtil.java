/*
 * Loads remote and vector images into Android views. Most loaders lead to the five-argument
 * loadCloudFontImage. It prefixes a path with the cloud-font base address kept in Pref and hands
 * the result to Glide. It also records the final URL in a view tag, so binding the same path again
 * skips the request. The fixed-size loaders first splice a size suffix into the file name.
 * Separate helpers set an ImageView height from a ratio, render SVG markup to a bitmap with
 * optional recoloring, and tint drawables with a multiply color filter.
 */
package am730.legato.com.am730.utility;

import am730.legato.com.am730.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class ImageUtil {

    /**
     * Splits the ratio at its first colon and sets the height to screen width times h/w, rounded
     * up. For "16:9" on a 1080-pixel-wide screen, scale is 0.5625 and height is 607.5, so the
     * layout params get 608. A ratio without a colon makes substring throw.
     */
    public static void resizeImageView(Context context, ImageView iv, String ratio) {
        // ratio is "w:h"; the width follows the screen, so only the height is set

        int w = Integer.parseInt(ratio.substring(0, ratio.indexOf(":")));
        int h = Integer.parseInt(ratio.substring(ratio.indexOf(":") + 1));
        float scale = (float) h / w;
        int width = Util.getScreenWidth(context);
        float height = width * scale;

        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.height = (int) Math.ceil(height);
    }

    /**
     * Renders the SVG with its own colors, since no replacement color is given.
     */
    public static Bitmap bitmapFromSvgXml(String svgXml) {
        return bitmapFromSvgXml(svgXml, null);
    }

    /**
     * Returns null when the markup does not parse. The bitmap takes the document's declared width
     * and height, truncated to whole pixels, in 32-bit ARGB.
     */
    public static Bitmap bitmapFromSvgXml(String svgXml, String hex) {
        SVG svg;

        try {
            String resultSvgXml = svgXml;
            // replace black with the given color
            if (hex != null) {
                // This is a literal, case-sensitive swap: only colors written exactly as #000000
                // change, and other spellings of black stay as they are.
                resultSvgXml = svgXml.replace("#000000", hex);
            }
            svg = SVG.getFromString(resultSvgXml);
        } catch (SVGParseException e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap((int) svg.getDocumentWidth(), (int) svg.getDocumentHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        svg.renderToCanvas(canvas);
        return bitmap;
    }

    /**
     * color is a color resource id, resolved through the context's resources and multiplied into
     * the drawable's pixels, so white areas take the color fully and black stays black. A
     * null-pointer failure is swallowed and the drawable is returned untouched.
     */
    public static Drawable setImageColor(Context context, Drawable d, int color) {
        try {
            d.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.MULTIPLY);
        } catch (NullPointerException e) {

        }
        return d;
    }

    /**
     * Applies the same multiply tint, from a color string parsed by Util.myParseColor instead of a
     * resource id.
     */
    public static Drawable setImageColor(Drawable d, String hex) {
        try {
            int color = Util.myParseColor(hex);
            d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (NullPointerException e) {

        }
        return d;
    }

    /**
     * These overloads fill in a null callback and placeholder id 0 before reaching the full
     * version.
     */
    public static void loadCloudFontImage(final Context context, String path, ImageView iv) {
        loadCloudFontImage(context, path, iv, (SizeReadyCallback) null);
    }

    public static void loadCloudFontImage(final Context context, String path, ImageView iv, int placeHolderId) {
        loadCloudFontImage(context, path, iv, null, placeHolderId);
    }

    public static void loadCloudFontImage(final Context context, String path, ImageView iv, SizeReadyCallback callback) {
        loadCloudFontImage(context, path, iv, callback, 0);
    }

    public static void loadCloudFontImage(final Context context, String path, ImageView iv, SizeReadyCallback callback, int placeHolderId) {

        // A null path does nothing: the view keeps its image and its visibility.
        if (path != null) {
            try {

                String url = Pref.getCloudFontUrl(context) + path;
                Util.log("image", url);

                // The tag holds the full URL last requested for this view, so it is compared with
                // url, not with path.
                String path_tag = (String) iv.getTag(R.string.imageView_path_tag);

                // if path not the same, re-load image
                if (path_tag == null || !path_tag.equals(url)) {

                    // With a callback, Glide also cross-fades the image in and reports the target
                    // size once it is measured.
                    if (callback != null) {
                        Glide.with(context)
                                .load(url)
                                .placeholder(placeHolderId)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(iv)
                                .getSize(callback);
                    } else {
                        Glide.with(context)
                                .load(url)
                                .placeholder(placeHolderId)
                                .into(iv);
                    }

                    // The tag is written only after the request starts, so an exception raised
                    // before this line leaves the old tag in place.
                    iv.setTag(R.string.imageView_path_tag, url);
                }

                // Runs for every non-null path, including when the reload was skipped.
                Util.setVisibility(iv, true);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * url is a YouTube video id, placed into the fixed thumbnail address for the video's default
     * image.
     */
    public static void loadYouTubeThumbnail(final Context context, String url, ImageView iv) {
        if (url != null) {
            String imageURL = "http://img.youtube.com/vi/" + url + "/0.jpg";
            Util.log("image", imageURL);
            Glide.with(context).load(imageURL).into(iv);
        }
    }

    /**
     * Inserts ratio before the last dot of path and loads the result through the cloud-font
     * loader. For example, "news/a.jpg" with "-300x300" becomes "news/a-300x300.jpg". A path
     * without a dot makes substring throw; that case is only logged, and nothing loads.
     */
    private static void loadStaticSizedImage(final Context context, String path, ImageView iv, String ratio,
                                             int placeHolderId) {

        if (path != null) {
            try {
                String sizedPath = path.substring(0, path.lastIndexOf("."));
                sizedPath = sizedPath + ratio + path.substring(path.lastIndexOf("."));
                loadCloudFontImage(context, sizedPath, iv, placeHolderId);
            } catch (StringIndexOutOfBoundsException e) {
                Util.log("image", path + " cannot be loaded");
            }
        }
    }

    /**
     * Each sized loader below pairs a server size suffix with a bundled placeholder drawable.
     */
    public static void load_300X300_image(final Context context, String path, ImageView iv) {
        loadStaticSizedImage(context, path, iv, "-300x300",
                R.drawable.category_background_200x200px);
    }

    public static void load_1080X450_image(final Context context, String path, ImageView iv) {

        loadStaticSizedImage(context, path, iv, "-1080x450",
                R.drawable.couponbanner_1080x450);
    }

    public static void load_16_9_LargeImage(final Context context, String path, ImageView iv) {
        // 1280 x 720
        loadStaticSizedImage(context, path, iv, "-1280x720",
                R.drawable.thumbnail_1280x720);
    }

    public static void load_16_9_MediumImage(final Context context, String path, ImageView iv) {
        // 720 x 405
        loadStaticSizedImage(context, path, iv, "-720x405",
                R.drawable.thumbnail_1280x720);
    }

    public static void load_16_9_SmallImage(final Context context, String path, ImageView iv) {
        // 350x197
        loadStaticSizedImage(context, path, iv, "-350x197",
                R.drawable.thumbnail_1280x720);
    }

    public static void load_channel_Image(final Context context, String path, ImageView iv) {

        loadStaticSizedImage(context, path, iv, "-1080x256",
                R.drawable.videobanner_1080x256);
    }

    public static void load_4_3_Image(final Context context, String path, ImageView iv) {

        loadStaticSizedImage(context, path, iv, "-1080x810",
                R.drawable.coupondetailimage_1080x810);
    }
}
