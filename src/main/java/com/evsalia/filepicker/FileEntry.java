/*
 * Holds a listed item's name, path and kind, plus an icon id set after construction, and orders
 * entries by plain case-sensitive name comparison.
 */
package com.evsalia.filepicker;

/**
 * One row of the listing. Entries sort by name.
 */
class FileEntry implements Comparable<FileEntry> {
    final String name;
    private final String path;
    final FileType type;
    /**
     * An icon of 0 shows no icon in FileListAdapter.
     */
    int icon = 0;

    FileEntry(String name, String path, FileType type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public int compareTo(FileEntry another) {
        return name.compareTo(another.name);
    }
}
