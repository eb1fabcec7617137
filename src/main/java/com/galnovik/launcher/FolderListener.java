/*
 * Callbacks for folder content changes; FolderInfo calls onItemAdded, onItemRemoved and
 * onItemChanged after each matching edit.
 */
package com.galnovik.launcher;

public interface FolderListener {

    public void onTitleChanged(CharSequence title);
    
	public void onItemAdded(ShortcutInfo folderItem);
	
	public void onItemRemoved(ShortcutInfo folderItem);
	
	public void onItemChanged(ShortcutInfo changedItem);

	public void onCleared();

}
