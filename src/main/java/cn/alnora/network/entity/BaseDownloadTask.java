/*
 * Mutable holder for one download's target, listener and timing. Callers fill the public fields
 * directly; fileSize is written once the download starts.
 */
package cn.alnora.network.entity;

import network.call.DownloadListener;

/**
 * One download: where the file goes, who is told, and how often progress is reported.
 */
public class BaseDownloadTask {
    public DownloadListener downloadCallback;
    public String destFileDir;
    public String destFileName;
    /** Least milliseconds between two progress reports; 0 or less means 300. */
    public long interval;
    /** The content length, set when the download starts. */
    public long fileSize;
}
