/*
 * Downloads a file from a URL on a background thread into a temporary file under the app root,
 * then copies it to the caller's folder and name. A shared list of URLs in progress stops the same
 * URL from being fetched twice at once, and a repeat request only gets onDownLoading. If the
 * target file already exists, onFinish is called at once on the caller's thread; otherwise the
 * progress, finish and cancel callbacks arrive from the worker thread.
 */
package com.zaldenix.kkdapp.http.manager;

import android.text.TextUtils;

import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownFileManager {

    private static DownFileManager instance;
    /**
     * URLs currently being downloaded; every access locks on the list itself because worker
     * threads remove entries.
     */
    private ArrayList<String> mDownQueen = new ArrayList<>();
    /**
     * One shared instance, so every caller sees the same in-progress list.
     */
    public static DownFileManager getInstance(){
        if(instance == null){
            instance = new DownFileManager();
        }
        return instance;
    }
    public interface DownLoadCallback
    {
        void onProgress(int progress);

        void onFinish();

        void onDownLoading();

        void onCancle();
    }

    public void downloadFile(final String savePath,final String fileUrl,final String fileName,final String fileType,final DownLoadCallback callback){

        String url = fileUrl;
        File file = new File(savePath);
        if(!file.exists()){
            file.mkdirs();
        }
        synchronized (mDownQueen) {
            for (String u : mDownQueen) {
                if(u.equals(url))
                {
                    callback.onDownLoading();
                    return;
                }
            }
        }

        // savePath is joined directly, so it must end with a separator; with no fileName the
        // target is savePath plus the URL's MD5 plus the given extension, e.g. "/x/" and "mp3"
        // give "/x/<md5>.mp3".
        String fileNameString = TextUtils.isEmpty(fileName) ? savePath + MD5.Md5(url) + "." + fileType : savePath + fileName;
        if(FileUtils.isFileUrlExit(fileNameString)){
            callback.onFinish();
        }else{
            // The URL is recorded before the thread starts, so a call arriving while it runs is
            // answered with onDownLoading.
            synchronized (mDownQueen) {
                mDownQueen.add(url);
            }
            // The wrapper copies the finished temp file to its final name before removing the URL
            // and passing on onFinish, so a file reported finished is already in place.
            downFileRunnable downFile = new downFileRunnable(FileUtils.getKKDRootPath() + "temp/",url, new DownLoadCallback() {
                @Override
                public void onProgress(int progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onFinish() {
                    if (TextUtils.isEmpty(fileName)) {
                        FileUtils.copyFile(FileUtils.getKKDRootPath() + "temp/" + MD5.Md5(fileUrl) + ".kkd", savePath + MD5.Md5(fileUrl) + "." + fileType);
                    } else {
                        FileUtils.copyFile(FileUtils.getKKDRootPath() + "temp/" + MD5.Md5(fileUrl) + ".kkd", savePath + fileName);
                    }
                    synchronized (mDownQueen) {
                        mDownQueen.remove(fileUrl);
                    }
                    callback.onFinish();
                }

                @Override
                public void onDownLoading() {
                    callback.onDownLoading();
                }

                @Override
                public void onCancle() {
                    callback.onCancle();
                }
            });
            new Thread(downFile).start();
        }
    }

    private class downFileRunnable implements Runnable {

        private DownLoadCallback mCallback;
        private String fileUrl;
        private String savePath;
        private String saveFileName;
        private int progress;
        private boolean interceptFlag = false;

        public downFileRunnable (String savePath,String fileUrl, DownLoadCallback callback) {
            mCallback = callback ;
            this.savePath  = savePath;
            this.fileUrl = fileUrl;
            // The temp name is the URL's MD5 with a .kkd extension, the same path the outer
            // onFinish copies from.
            this.saveFileName = savePath + MD5.Md5(fileUrl)+".kkd";
            this.progress = 0;
        }
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(fileUrl);
                conn = (HttpURLConnection)url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File file = new File(savePath);
                if(!file.exists()){
                    file.mkdir();
                }
                fos = new FileOutputStream(new File(saveFileName));
                int count = 0;
                byte[] buf = new byte[1024];

                do{
                    int numread = is.read(buf);
                    count += numread;
                    // Float division avoids integer truncation: 512 bytes of 2048 gives 25
                    // percent, not 0.
                    progress = (int) ((((float) count / length) * 100)) ;
                    mCallback.onProgress(progress);
                    // read returns -1 at end of stream, which triggers onFinish once and ends the
                    // loop; onFinish runs here on the worker thread.
                    if(numread <= 0){
                            mCallback.onFinish();
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while(!interceptFlag);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // On failure the URL is dropped from the list so a later call can retry, then
                // onCancle is reported.
                synchronized (mDownQueen) {
                    mDownQueen.remove(fileUrl);
                }
                mCallback.onCancle();
            } catch (IOException e) {
                e.printStackTrace();
                synchronized (mDownQueen) {
                    mDownQueen.remove(fileUrl);
                }
                mCallback.onCancle();
            } finally {
                // Closing again here covers the exception paths, where the explicit closes above
                // were skipped.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }


    }



}
