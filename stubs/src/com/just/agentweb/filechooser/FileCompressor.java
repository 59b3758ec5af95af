// Stand-in for AgentWeb's file chooser (com.just.agentweb.filechooser), which no registry serves
// here: the files a page's file chooser picked go through the registered engine before the page
// gets them.
package com.just.agentweb.filechooser;

import android.net.Uri;
import android.webkit.ValueCallback;

public class FileCompressor {

    public interface FileCompressEngine {
        void compressFile(String type, Uri[] uris, ValueCallback<Uri[]> callback);
    }

    private static final FileCompressor INSTANCE = new FileCompressor();

    private FileCompressEngine engine;

    public static FileCompressor getInstance() {
        return INSTANCE;
    }

    public void registerFileCompressEngine(FileCompressEngine engine) {
        this.engine = engine;
    }

    public void unregisterFileCompressEngine(FileCompressEngine engine) {
        if (this.engine == engine) this.engine = null;
    }

    /** Hands the picked files to the engine, or straight to the page when none is registered. */
    public void fileCompress(String type, Uri[] uris, ValueCallback<Uri[]> callback) {
        if (engine == null) callback.onReceiveValue(uris);
        else engine.compressFile(type, uris, callback);
    }
}
