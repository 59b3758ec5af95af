/*
 * Stand-in for the update library's UpdateConfig: the one configuration that checks
 * use (getConfig() gives it), with a setter for each part.
 */
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.FileChecker;
import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.base.UpdateChecker;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

public class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();

    /**
     * A part that is never set stays null in this stub, and UpdateBuilder then uses it as it is.
     * The library's UpdateConfig instead falls back to its own default checker, strategy,
     * notifiers and file checker for parts that were not set.
     */
    CheckEntity checkEntity;
    UpdateParser parser;
    InstallNotifier installNotifier;
    DownloadNotifier downloadNotifier;
    CheckCallback checkCallback;
    FileChecker fileChecker;
    DownloadCallback downloadCallback;
    UpdateChecker updateChecker;
    UpdateStrategy strategy;
    CheckNotifier checkNotifier;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateConfig setInstallNotifier(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    public UpdateConfig setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    public UpdateConfig setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return this;
    }

    public UpdateConfig setFileChecker(FileChecker fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public UpdateConfig setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public UpdateConfig setUpdateChecker(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public UpdateConfig setUpdateStrategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }
}
