package com.fennenex.imagedownloader;

/**
 * Loader of team shields kept by the ranking rows; they only create it (shields load through
 * ImageDownloaderProvider.setShieldImage).
 */
public class ShieldDownloader {
}
