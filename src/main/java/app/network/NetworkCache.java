/*
 * Saves downloaded streams as files in a dedicated folder under the context's cache directory.
 * cacheFileName derives a file name from a URL and a file type. getNetworkCacheDirectory makes
 * sure that folder exists. writeToCache copies a stream into a temp-named file there and returns
 * that file.
 */
package app.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import caching.ContextCacheProvider;

/**
 * 有关实现网络缓存的类
 *
 */
public final class NetworkCache {

    private static final String CACHE_DIR = "lottie_network_cache";
    private static final String CACHE_PREFIX = "lottie_cache_";

    public final CacheContextHolder context;

    public static String cacheFileName(
            String url,
            CacheFileType fileType,
            boolean tempFile) {
        StringBuilder file = new StringBuilder()
                .append(CACHE_PREFIX)
                .append(url.replaceAll("\\W+", ""));
        if (tempFile) {
            file.append(".temp");
        }
        file.append(fileType.extension);
        return file.toString();
    }

    public NetworkCache(CacheContextHolder context) {
        this.context = context;
    }

    public final File getNetworkCacheDirectory() {
        // The holder is cast to ContextCacheProvider, so any other CacheContextHolder
        // implementation fails here with a ClassCastException.
        ContextCacheProvider provider = (ContextCacheProvider) context;
        File cacheDirectory = provider.context.getCacheDir();
        File file = new File(cacheDirectory, CACHE_DIR);
        // A plain file in place of the directory is removed
        if (file.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        // Create the new folder if needed
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        return file;
    }

    public final File writeToCache(String cacheKey,
                             InputStream is, CacheFileType fileType)
            throws IOException {
        // The name always carries the .temp marker, so the returned file is the temporary one for
        // that key and type.
        String filename = cacheFileName(cacheKey, fileType, true);
        File parent = getNetworkCacheDirectory();
        File file = new File(parent, filename);
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        }
        finally {
            // The input stream is closed in every case, including when reading or writing throws,
            // so callers must not reuse it.
            is.close();
        }
        return file;
    }
}
