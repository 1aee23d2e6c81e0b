package com.welvivo.angelassistant.bean;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the external storage: its root path, and saving a downloaded stream there. MIME_MapTable
 * maps a lower-case file ending such as ".pdf" to the MIME type that opens it.
 */
public class GoToSDCard {

    public static final String[][] MIME_MapTable = {
            {".apk", "application/vnd.android.package-archive"},
            {".bmp", "image/bmp"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };

    /** The root of the external storage, ending with "/". */
    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /** The directory at path, made when it is missing. */
    public static File creatSDDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    /** Writes the stream to dir + fileName; gives the file, or null when it can't be written. */
    public File write2SDFromInput(String dir, String fileName, InputStream input) {
        File file = new File(dir + fileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            // a broken download leaves no partial file to be taken for the whole one
            file.delete();
            return null;
        }
    }
}
