package com.solrelix.boost.function.clean.file;

public enum FileType {
    IMAGE, OTHER
}
