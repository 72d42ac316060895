package com.bratalio.app.managercoming;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratalio.app.managercoming.base.MainEntry;
import com.bumptech.glide.request.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start (README): the stand-in server, then the app from its launcher under Robolectric; prints
 * the texts on the home tab and saves a screenshot to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Whether each picture that a shown view asked Universal Image Loader or Glide for is on show. */
    private static boolean shown(View view) {
        // Only shown image views are checked, so pictures in hidden views never hold up the wait.
        if (view instanceof ImageView && view.isShown()) {
            // Universal Image Loader's URI for this view, or null when it has none.
            String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) view);
            Drawable d = ((ImageView) view).getDrawable();
            Object glide = view.getTag();
            // && binds tighter than ||, so a view is still waiting in two cases. In the first,
            // Universal Image Loader has a URI for it and its drawable is not that very bitmap
            // (compared with ==) from the loader's memory cache. In the second, its tag is a Glide
            // request that is neither complete nor failed; a failed request counts as settled so
            // the wait can end.
            if (loading != null && !(d instanceof BitmapDrawable
                    && ((BitmapDrawable) d).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(loading))
                    || glide instanceof Request && !((Request) glide).isComplete() && !((Request) glide).isFailed()) {
                return false;
            }
        }
        // The instanceof test in the loop condition lets plain views skip the loop, and the
        // depth-first walk stops at the first child that is still waiting.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!shown(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void start() throws Exception {
        ShopServer.start();
        MainEntry activity = startApp();
        View screen = activity.getWindow().getDecorView();
        waitFor("the home page", () -> texts(screen).contains("进入店铺"));
        // Runs after the home text shows, so the pictures that the home page asks for are already
        // loading.
        waitFor("the pictures", () -> shown(screen));
        System.out.println("---- on screen ----\n" + texts(screen) + "-------------------");

        // At 360 by 640 dp and xhdpi's 2 pixels per dp, this gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw produce real pixels.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        ShopServer.start().stop();
    }
}
