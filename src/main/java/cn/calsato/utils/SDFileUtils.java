/*
 * Downloads product images through Glide and copies them into a folder under external storage,
 * naming each copy after its product id. Each download method builds an RxJava chain. The blocking
 * Glide fetch runs on a background thread inside Observable.create, a map step creates the folder
 * and calls copy to write <id>.jpg, and the result is delivered on the Android main thread. Only
 * the listener overload reports back to the caller; the others return at once. All three share the
 * savePath folder name of the single instance.
 */
package cn.calsato.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.calsato.App;
import cn.calsato.bean.ImageSdFileBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDFileUtils {

    /**
     * Lazily built shared instance; getInstance checks for null both before and inside the class
     * lock, so only the first callers pay for synchronization.
     */
    private static SDFileUtils instance;
    public static SDFileUtils getInstance(){
        if (instance == null){
            synchronized (SDFileUtils.class){
                if (instance == null){
                    instance = new SDFileUtils();
                }
            }
        }
        return instance;
    }
    /**
     * Callback for the listener overload of downLoadImageOne; both methods run on the main thread,
     * successload after the file is saved and failload when the chain errors.
     */
    public interface downLoadSuccessListener{
        void successload();
        void failload();
    }
    /** SD卡根目录下保存图片的目录 */
    public String savePath = "posbox_img";
    /**
     * Takes comma-separated image URLs and product ids, paired by position: path "a,b" with
     * productId "7,9" saves a's image as 7.jpg and b's as 9.jpg. The Disposable is neither
     * returned nor kept, so the work cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void downLoadImage(final String path, final String productId) {
        Observable.create(new ObservableOnSubscribe<ImageSdFileBean>() {
            @Override
            public void subscribe(ObservableEmitter<ImageSdFileBean> e) throws Exception {
                // If either list is empty, nothing is emitted and no file is written.
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(productId)){
                    String[] pathArray = path.split(",");
                    String[] idArray = productId.split(",");
                    for (int i = 0;i< pathArray.length;i++){
                        ImageSdFileBean bean = new ImageSdFileBean();
                        // get() blocks until Glide has the file in its disk cache and returns that
                        // cached file, which is why this runs on Schedulers.newThread and not on
                        // the caller's thread.
                        File file = Glide.with(App.getContext())
                                .downloadOnly()
                                .load(pathArray[i])
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get();
                        bean.setFile(file);
                        bean.setProductId(idArray[i]);
                        // Each pair is emitted as soon as its own download finishes, so the copies
                        // follow one by one in list order.
                        e.onNext(bean);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread()).map(new Function<ImageSdFileBean, String>() {
            @Override
            public String apply(ImageSdFileBean file) throws Exception {
                if (file == null){
                    return null;
                }
                // The folder is created on first use; mkdirs also creates any missing parents
                // under the external storage root.
                File sdPath = Environment.getExternalStorageDirectory();
                File saveFile = new File(sdPath, savePath);
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                // FileOutputStream replaces an existing file, so a second download for the same id
                // overwrites the earlier image.
                String filename = file.getProductId() + ".jpg";
                File finalFile = new File(saveFile, filename);
                copy(file.getFile(),finalFile);
                return filename;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filename) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Single-image form: downloads one URL on Schedulers.io and saves it as productId + ".jpg" in
     * the same folder, so productId "42" gives 42.jpg. Nothing is reported to the caller.
     */
    @SuppressLint("CheckResult")
    public void downLoadImageOne(final String path, final String productId) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                if (!TextUtils.isEmpty(path)){
                    TextUtils.isEmpty(productId);
                }
                File file = Glide.with(App.getContext())
                        .downloadOnly()
                        .load(path)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                e.onNext(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).map(new Function<File, String>() {
            @Override
            public String apply(File file) throws Exception {
                if (file == null){
                    return null;
                }
                File sdPath = Environment.getExternalStorageDirectory();
                File saveFile = new File(sdPath, savePath);
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                String filename = productId + ".jpg";
                File finalFile = new File(saveFile, filename);
                copy(file,finalFile);
                return filename;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filename) {
                        Log.e("lzp", "onNext");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same flow as the two-argument form, but the outcome goes to listener on the main thread:
     * successload after the copy step returns, failload on any error in the chain.
     */
    @SuppressLint("CheckResult")
    public void downLoadImageOne(final String path, final String productId, final downLoadSuccessListener listener) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {

                        File file = null;
                            file = Glide.with(App.getContext())
                                    .downloadOnly()
                                    .load(path)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();

                        // A download failure is thrown from get() before this point and turns into
                        // onError instead of an emission.
                        e.onNext(file);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).map(new Function<File, String>() {
            @Override
            public String apply(File file) throws Exception {
                if (file == null){
                    return null;
                }
                File sdPath = Environment.getExternalStorageDirectory();
                File saveFile = new File(sdPath, savePath);
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                String filename = productId + ".jpg";
                File finalFile = new File(saveFile, filename);
                copy(file,finalFile);
                return filename;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filename) {
                        // Because copy catches its own exceptions, a failed write still arrives
                        // here and is reported as success.
                        listener.successload();
                    }

                    // A failed download (no file) ends here.
                    @Override
                    public void onError(Throwable e) {
                        listener.failload();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Copies source byte for byte into dest, creating dest or truncating it. Any exception is
     * printed and then swallowed, so the method returns normally whether or not the copy worked.
     */
    public void copy(File source, File dest) {
        Log.e("lzp","!进入copy");
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);

            int len;
            // Reads in 1 KB chunks. read returns -1 at end of file, which ends the loop, and each
            // pass writes only the len bytes actually read.
            final byte[] buf = new byte[1024];
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            Log.e("lzp","循环copy");

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                // If opening either stream failed, the matching field is still null here and is
                // skipped. If in.close() throws, out is left open.
                if (in != null) in.close();
                if (out != null) out.close();
                Log.e("lzp","!close");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }
    //删除
    public void deleteImage(String path){
        try {
            // Returns without telling the caller whether a file existed at the path or was
            // removed.
            File file = new File(path);
            file.delete();
        }catch (Exception e){

        }


    }
}
