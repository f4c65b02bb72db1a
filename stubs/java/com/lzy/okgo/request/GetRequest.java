// Stand-in for OkGo's GetRequest: runs the GET on OkHttp's threads and hands a successful (2xx)
// body to the callback on the main thread. Failures are dropped, as OkGo's default onError does.
// No cache is set up, so CacheMode.DEFAULT and its key change nothing: the stub server's answers
// carry no cache headers.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {
    private final OkHttpClient client;
    private final Request.Builder builder;

    public GetRequest(OkHttpClient client, String url) {
        this.client = client;
        this.builder = new Request.Builder().url(url);
    }

    public GetRequest<T> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    /**
     * Both cache settings are ignored here, unlike OkGo, which keeps its own cache.
     */
    public GetRequest<T> cacheKey(String cacheKey) {
        return this;
    }

    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try (okhttp3.Response r = response) {
                    if (r.isSuccessful()) {
                        final String body = r.body().string();
                        main.post(() -> callback.onSuccess(new Response<>(body)));
                    }
                }
            }
        });
    }
}
