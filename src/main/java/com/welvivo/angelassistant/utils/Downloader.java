/*
 * Holds deprecated download placeholders. The lookup methods return a fixed null or false, and
 * download only closes the entry's output stream. DownloadEntry is a field holder read through
 * getters, with setters for only the input stream, path and offset; its other fields are
 * package-private and can be set directly from within this package.
 */
package com.welvivo.angelassistant.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 文件下载器
 */
@Deprecated
public final class Downloader {

    @Deprecated
    public static void download(final String url, final DownloadEntry entry) {
		// entry and its outputStream must be non-null, otherwise closeOutput throws
		// NullPointerException.
		closeOutput(url, 0L, entry);
	}

    //关闭输出流
    static void closeOutput(final String url, final long offset, final DownloadEntry entry) {
		// An IOException from close returns quietly. After a normal close, execution reaches
		// assert false, which throws AssertionError only when assertions are enabled.
		try {
			entry.outputStream.close();
		} catch (IOException ex) {
			return;
		}

        assert false;
    }

    @Deprecated
    public static DownloadEntry openResource(String location, Map<String, String> headers) {
        // Always null, so any caller must check the result before using the entry.
        return null;
    }

    /**
     * Fields keep Java defaults until set: numeric fields start at 0 and references at null.
     */
    @Deprecated
    public static class DownloadEntry {

        int statusCode;
        long offset;
        long totalLength;
        String fileName;
        String mimeType;
        String etag;
        String lastModified;
        String range;
        String headers;
        String path;
        String checksum;
        String extra;
        InputStream inputStream;
        OutputStream outputStream;
        File file;

        public int getStatusCode() {
            return statusCode;
        }

        public long getOffset() {
            return offset;
        }

        public String getMimeType() {
            return mimeType;
        }

        public long getTotalLength() {
            return totalLength;
        }

        public String getFileName() {
            return fileName;
        }

        public String getEtag() {
            return etag;
        }

        public String getLastModified() {
            return lastModified;
        }

        public String getRange() {
            return range;
        }

        public String getHeaders() {
            return headers;
        }

        public String getPath() {
            return path;
        }

        public String getChecksum() {
            return checksum;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }
    }

    /**
     * Always null, so callers get no temporary file from here.
     */
    @Deprecated
    public static File getTempFile() {
        return null;
    }

    /**
     * This and the two methods below return a fixed false whatever the device state.
     */
    @Deprecated
    public static boolean isNetworkReady() {
        return false;
    }

    @Deprecated
    public static boolean isCacheEnabled() {
        return false;
    }

    @Deprecated
    public static boolean isResumeSupported() {
        return false;
    }
}
