package com.solrelix.boost.function.clean.file;

/**
 * The kinds of files the cleaner tells apart, by extension (see FileTypeUtil).
 */
public enum FileType {
    IMAGE, VIDEO, MUSIC, DOCUMENT, APK, COMPRESSION, OTHER
}
