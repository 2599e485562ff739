/*
 * Glide stream loader for String models that gives each request a new OkHttpStreamFetcher, built
 * from the model string and the one Handler passed in; the requested width and height are not
 * used.
 */
package com.evnomex.hormones.progress;

import android.os.Handler;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class ProgressModelLoader implements StreamModelLoader<String> {
    private Handler handler;

    public ProgressModelLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new OkHttpStreamFetcher(model, handler);
    }
}
