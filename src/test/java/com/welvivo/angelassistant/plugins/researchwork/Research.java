package com.welvivo.angelassistant.plugins.researchwork;

import static com.welvivo.angelassistant.plugins.reward.Screens.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.http.HttpClient2;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Small steps that the research and advanced-study tests share. */
public final class Research {

    private Research() {
    }

    /** An intent carrying the given string extras, name then value. */
    public static Intent with(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Lets the main looper's clock run on, so that delayed posts and layout passes happen. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps the list's footer, as a user pulls the list up past its end to load more. */
    public static void loadMore(ListView list) {
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /**
     * The image loader that AppContext starts once the privacy protocol is accepted, fetching from
     * the server stand-in (anhuiapp.server) instead of the address in the code.
     */
    public static void imagesFromStandIn() {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication())
                .imageDownloader(new BaseImageDownloader(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(HttpClient2.serverAddress(uri), extra);
                    }
                }).build());
        ReflectionHelpers.setStaticField(AppContext.class, "imageLoader", ImageLoader.getInstance());
    }
}
