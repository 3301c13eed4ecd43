/*
 * Adapts the update library's HttpManager to OkGo. Each method starts an asynchronous request and
 * maps OkGo's success and error callbacks onto the manager's callback, so the caller sees only a
 * response body or an error text. The check methods return the body as a String. The download
 * writes into a file and forwards progress as it arrives.
 */
package cn.calsato.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Map;

import update_app.HttpManager;

/**
 * The app update's network access through OkGo: the update check (GET or POST with the given
 * parameters, answered with the server's text) and the download of the new package into a file.
 * OkGo delivers every callback on the main thread. The callback types named Callback and
 * FileCallback without a package are HttpManager's.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // The params map goes out as query parameters of this GET.
        OkGo.<String>get(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The error text is a fixed prefix followed by the exception's message.
                        callBack.onError("检查更新失败：" + response.getException().getMessage());
                    }
                });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        // Here the same params go as form fields in the request body.
        OkGo.<String>post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callBack.onError("检查更新失败：" + response.getException().getMessage());
                    }
                });
    }

    /**
     * Downloads url into path/fileName, reporting the progress as a fraction from 0 to 1 with the
     * total size in bytes.
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // onBefore runs synchronously before the request is queued, so the caller can show its
        // progress view first.
        callback.onBefore();
        OkGo.<File>get(url)
                .execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        // Called repeatedly while bytes arrive; callers scale fraction themselves,
                        // e.g. 0.25 of a 4,000,000-byte totalSize is 1,000,000 bytes.
                        callback.onProgress(progress.fraction, progress.totalSize);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        callback.onError("下载失败：" + response.getException().getMessage());
                    }
                });
    }
}
