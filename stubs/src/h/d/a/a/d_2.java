/*
 * Stand-in for the update library's UpdateConfig (h.d.a.a.d_2): the one configuration that checks
 * use (g() gives it). Setters: t = CheckEntity, E = UpdateParser, B = InstallNotifier,
 * x = DownloadNotifier, s = CheckCallback, z = FileChecker, w = DownloadCallback, D = UpdateChecker,
 * F = UpdateStrategy, u = CheckNotifier.
 */
package h.d.a.a;

import h.d.a.a.e.a;
import h.d.a.a.e.b;
import h.d.a.a.e.e_2;
import h.d.a.a.e.g_2;
import h.d.a.a.e.i_2;
import h.d.a.a.e.l;
import h.d.a.a.e.m;
import h.d.a.a.e.n;

public class d_2 {
    private static final d_2 CONFIG = new d_2();

    h.d.a.a.h.a checkEntity;
    m parser;
    i_2 installNotifier;
    e_2 downloadNotifier;
    a checkCallback;
    g_2 fileChecker;
    h.d.a.a.e.d_2 downloadCallback;
    l updateChecker;
    n strategy;
    b checkNotifier;

    public static d_2 g() {
        return CONFIG;
    }

    public d_2 t(h.d.a.a.h.a checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public d_2 E(m parser) {
        this.parser = parser;
        return this;
    }

    public d_2 B(i_2 installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    public d_2 x(e_2 downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    public d_2 s(a checkCallback) {
        this.checkCallback = checkCallback;
        return this;
    }

    public d_2 z(g_2 fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public d_2 w(h.d.a.a.e.d_2 downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public d_2 D(l updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public d_2 F(n strategy) {
        this.strategy = strategy;
        return this;
    }

    public d_2 u(b checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }
}
