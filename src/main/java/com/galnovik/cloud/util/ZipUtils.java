/*
 * Builds zip archives from a file or directory tree and extracts archives into a root directory.
 * zipDirectory walks the source recursively through addEntriesToZip and names each entry relative
 * to the source's parent. unzipFile feeds each entry's stream to extractEntry, which writes the
 * entry under the root and closes the stream.
 */
package com.galnovik.cloud.util;

import com.bluefay.log.Log2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils{
	public static void zipDirectory(final String dir, final String zipFile) throws IOException {
		final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			final File sourceDirectory = new File(dir);
			// For dir "/data/cloud/contacts.json" the parent prefix is "/data/cloud/" and the
			// single entry is named "contacts.json".
			addEntriesToZip(sourceDirectory.getParent() + File.separator, sourceDirectory.getName(), out);
			out.finish();
		} finally {
			out.close();
		}
	}

	private static void addEntriesToZip(final String parentDir, final String dirToWalk, final ZipOutputStream out) throws IOException {
		if (out == null) {
			return;
		}

		// The full path is the prefix plus the relative name, while the entry keeps only the
		// relative name, for example "cloud/a.json".
		final File f = new File(parentDir + dirToWalk);
		if (f.isFile()) {
			final ZipEntry ze = new ZipEntry(dirToWalk);
			final FileInputStream is = new FileInputStream(f);
			try {
				out.putNextEntry(ze);
				// A zero-length buffer would never reach end of stream
				final byte[] buffer = new byte[Math.max(is.available(), 8192)];
				int bytesRead;
				while ((bytesRead = is.read(buffer)) != -1){
						out.write(buffer, 0, bytesRead);
				}
				out.closeEntry();
			} finally {
				is.close();
			}
		} else {
			final String[] contents = f.list();
			// An empty directory gets its own entry ending in a separator, so it is still recorded
			// in the archive.
			if (contents.length <= 0) {
				final ZipEntry ze = new ZipEntry(dirToWalk + File.separator);
				out.putNextEntry(ze);
				out.closeEntry();
			}
			for (int i = 0; i < contents.length; i++) {
				addEntriesToZip(parentDir, dirToWalk + File.separator + contents[i], out);
			}
		}
	}

	private static void extractEntry(final ZipEntry entry, final InputStream input, final String saveRootDirectory) throws IOException {
		final String name = entry.getName();
		final File file   = new File(saveRootDirectory + name);
		Log2.log("saveRootDirectory:" + file.getAbsolutePath());
		// Skip entries that would be written outside the target directory
		final String rootPath = new File(saveRootDirectory).getCanonicalPath() + File.separator;
		// For example, an entry named "../x.json" resolves above the root and is skipped after its
		// stream is closed.
		if (!file.getCanonicalPath().startsWith(rootPath)) {
			input.close();
			return;
		}
		// Missing parent directories are created before the file; a failed mkdirs is only printed.
		if (!file.exists()) {
			final File parentDir = new File(file.getParent());
			if (!parentDir.exists()) {
				final boolean created = parentDir.mkdirs();//创建目录
				 if(created){  
				            System.out.println("文件夹创建成功!");  
				        } else {  
				            System.out.println("文件创建失败!");  
				        }  
			}
			try {
				file.createNewFile();//创建文件
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		final BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
		try {
			int value = 0;
			// Copies one byte at a time through the buffered stream; both streams are closed even
			// if a write fails.
			while ((value = input.read()) != -1) {
				output.write(value);
			}
			output.flush();
		} finally {
			try {
				output.close();
			} finally {
				input.close();
			}
		}
	}

	public static boolean unzipFile(final String unzipFileName, final String saveRootDirectory) {
		boolean unzipped = false;
		InputStream input = null;
		try {
			final ZipFile zipFile = new ZipFile(unzipFileName);
			try {
			for (final Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				final ZipEntry entry = entries.nextElement();
				 input = zipFile.getInputStream(entry);
				 final String entryName = entry.getName();
				 Log2.log("saveRootDirectory:" + entryName);
				 // Only names containing a dot are extracted, so directory entries like "photos/"
				 // are skipped and directories appear only as parents of files.
				 if (entryName != null && entryName.indexOf(".") != -1) {
					 extractEntry(entry, input,saveRootDirectory);
				 }
			}
			} finally {
				zipFile.close();
			}
			// Set only after every entry is handled; any exception returns false, possibly after
			// some files were already written.
			unzipped = true;
		} catch (final Exception ex) {
			ex.printStackTrace();
			unzipped = false;
		}
		return unzipped;
	}
}
