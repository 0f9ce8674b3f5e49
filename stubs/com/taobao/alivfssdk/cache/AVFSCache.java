package com.taobao.alivfssdk.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the file cache SDK's module cache: one directory, one sub-directory a key; the
 * key's value in its file "value" (objects Java-serialized), secondary entries beside it as
 * "ext_&lt;secondary key&gt;". Objects read or written are also kept in memory until
 * clearMemCache.
 */
public class AVFSCache {

    private static final String VALUE = "value";

    private static final String EXTENDED = "ext_";

    private final File directory;

    private final FileCache fileCache = new FileCache();

    public AVFSCache(File directory) {
        this.directory = directory;
    }

    public IAVFSCache getFileCache() {
        return fileCache;
    }

    private static String encode(String key) {
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private class FileCache implements IAVFSCache {

        private final Map<String, Object> memory = new HashMap<>();

        private File entry(String key) {
            return new File(directory, encode(key));
        }

        @Override
        public boolean containObjectForKey(String key) {
            return memory.containsKey(key) || new File(entry(key), VALUE).isFile();
        }

        @Override
        public void containObjectForKey(String key, OnObjectContainedCallback callback) {
            callback.onObjectContainedCallback(key, containObjectForKey(key));
        }

        @Override
        public boolean containObjectForKey(String key, String secondaryKey) {
            return new File(entry(key), EXTENDED + encode(secondaryKey)).isFile();
        }

        @Override
        public void containObjectForKey(String key, String secondaryKey, OnObjectContainedCallback2 callback) {
            callback.onObjectContainedCallback(key, secondaryKey, containObjectForKey(key, secondaryKey));
        }

        @Override
        public List<String> extendsKeysForKey(String key) {
            List<String> keys = new ArrayList<>();
            String[] names = entry(key).list();
            if (names != null) {
                for (String name : names) {
                    if (name.startsWith(EXTENDED)) {
                        keys.add(decode(name.substring(EXTENDED.length())));
                    }
                }
            }
            return keys;
        }

        @Override
        public <T> T objectForKey(String key, Class<T> type) {
            Object value = memory.get(key);
            if (value == null) {
                File file = new File(entry(key), VALUE);
                if (!file.isFile()) {
                    return null;
                }
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    value = in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    return null;
                }
                memory.put(key, value);
            }
            return type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public <T> void objectForKey(String key, Class<T> type, OnObjectGetCallback<T> callback) {
            callback.onObjectGetCallback(key, objectForKey(key, type));
        }

        @Override
        public boolean setObjectForKey(String key, Object value) {
            if (value == null) {
                return removeObjectForKey(key);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                return false;
            }
            if (!write(key, new ByteArrayInputStream(bytes.toByteArray()))) {
                return false;
            }
            memory.put(key, value);
            return true;
        }

        @Override
        public void setObjectForKey(String key, Object value, OnObjectSetCallback callback) {
            callback.onObjectSetCallback(key, setObjectForKey(key, value));
        }

        @Override
        public boolean removeObjectForKey(String key) {
            memory.remove(key);
            File entry = entry(key);
            return !entry.exists() || delete(entry);
        }

        @Override
        public void removeObjectForKey(String key, OnObjectRemoveCallback callback) {
            callback.onObjectRemoveCallback(key, removeObjectForKey(key));
        }

        @Override
        public boolean removeAllObject() {
            memory.clear();
            return !directory.exists() || delete(directory);
        }

        @Override
        public void removeAllObject(OnAllObjectRemoveCallback callback) {
            callback.onAllObjectRemoveCallback(removeAllObject());
        }

        @Override
        public InputStream inputStreamForKey(String key) {
            try {
                return new FileInputStream(new File(entry(key), VALUE));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void inputStreamForKey(String key, OnStreamGetCallback callback) {
            callback.onStreamGetCallback(key, inputStreamForKey(key));
        }

        @Override
        public boolean setStreamForKey(String key, InputStream inputStream) {
            memory.remove(key);
            return write(key, inputStream);
        }

        @Override
        public void setStreamForKey(String key, InputStream inputStream, OnStreamSetCallback callback) {
            callback.onStreamSetCallback(key, setStreamForKey(key, inputStream));
        }

        @Override
        public long lengthForKey(String key) {
            return new File(entry(key), VALUE).length();
        }

        @Override
        public void clearMemCache() {
            memory.clear();
        }

        private boolean write(String key, InputStream in) {
            File entry = entry(key);
            if (!entry.isDirectory() && !entry.mkdirs()) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(new File(entry, VALUE))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
