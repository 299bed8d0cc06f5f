/*
 * Kinds of listing rows; ItemClickListener opens any kind but file as a folder.
 */
package com.evsalia.filepicker;

public enum FileType {
    directory, file, upperdir
}
