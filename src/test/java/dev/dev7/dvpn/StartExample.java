/*
 * Drives the app from a cold launch to Home against the local file server, then captures what Home
 * shows. The server is started before the activity is built, so the app's first fetch can reach
 * it. The texts are read and the window is drawn only after the flag image has arrived. The server
 * is stopped in finally, so a failed wait still frees the port.
 */
package dev.dev7.dvpn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.ApiServer;

/**
 * The start (README): the host's part only. Serves stubs/api on its default port, opens the app as
 * the launcher does, runs it until Home shows the served server, prints what Home says and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Port 8765 is the same one ApiServer.main uses when it is given no arguments.
        HttpServer apiServer = ApiServer.start(8765, new File("stubs/api"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // The null check comes first, so the cast and getDrawable are reached only once the
            // view exists; a view alone is not enough, because the flag's bitmap is set later.
            AppTestBase.waitFor(() -> activity.findViewById(R.id.fh_iv_server_flag) != null
                    && ((ImageView) activity.findViewById(R.id.fh_iv_server_flag)).getDrawable() instanceof BitmapDrawable);
            System.out.println("Server: " + ((TextView) activity.findViewById(R.id.fh_tv_server_name)).getText());
            System.out.println("Status: " + ((TextView) activity.findViewById(R.id.tv_connection_toggle)).getText());

            View window = activity.getWindow().getDecorView();
            // createBitmap throws when the decor view has zero width or height, so this relies on
            // the activity having been laid out by setup().
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            // Real pixels come out only because the class runs in Robolectric's NATIVE graphics
            // mode.
            window.draw(new Canvas(picture));
            // The target folder must already exist, or FileOutputStream throws.
            try (FileOutputStream png = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality of 100 is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Picture: target/home.png");
        } finally {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            apiServer.stop(0);
        }
    }
}
