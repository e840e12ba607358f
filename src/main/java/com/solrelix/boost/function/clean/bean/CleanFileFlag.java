/*
 * Marks a big file as a plain file or a gallery thumbnail.
 */
package com.solrelix.boost.function.clean.bean;

public enum CleanFileFlag {
    NORMAL, GALLERY_THUMBNAILS
}
