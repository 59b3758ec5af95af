/*
 * Stand-in for the update library's UpdateConfig: the one configuration that checks
 * use (g() gives it). Setters: t = CheckEntity, E = UpdateParser, B = InstallNotifier,
 * x = DownloadNotifier, s = CheckCallback, z = FileChecker, w = DownloadCallback, D = UpdateChecker,
 * F = UpdateStrategy, u = CheckNotifier.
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

    public static UpdateConfig g() {
        return CONFIG;
    }

    public UpdateConfig t(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public UpdateConfig E(UpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateConfig B(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    public UpdateConfig x(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    public UpdateConfig s(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return this;
    }

    public UpdateConfig z(FileChecker fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public UpdateConfig w(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public UpdateConfig D(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public UpdateConfig F(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateConfig u(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }
}
