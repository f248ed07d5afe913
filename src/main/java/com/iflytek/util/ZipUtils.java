/*
 * Packs a file or directory tree into a zip archive and extracts a zip archive into a directory,
 * rejecting entries whose canonical path falls outside it. It also gzips and gunzips byte arrays
 * in memory. zip walks the source through recursive addToZip calls that share one ZipOutputStream
 * and build entry names from parent directory names. unZip checks each entry with isWithin before
 * writing it. The public methods catch I/O exceptions and signal failure through their return
 * value; no state is shared between calls.
 */
package com.iflytek.util;

import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/**
	 * A single file goes in under its own name, but a directory's children go in at the archive
	 * root without the directory's name. The result is true only if every child was added. An
	 * empty source directory leaves bHandle false, so the archive is deleted and false is
	 * returned.
	 */
	public static boolean zip(String src, String dest) {
		File f = new File(src);
		if (!f.exists()) {
			return false;
		}

		boolean bHandle = false;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		try {
			File destFile = new File(dest);
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(dest);
			bos = new BufferedOutputStream(fos);
			zos = new ZipOutputStream(bos);
			if (f.isFile()) {
				bHandle = addToZip(f, "", zos);
			} else {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					bHandle = addToZip(files[i], "", zos);
					if (!bHandle) {
						break;
					}
				}
			}
		} catch (IOException ex) {
			bHandle = false;
			return false;
		} finally {
			// The zip stream is closed first so its central directory is written through the
			// buffered and file streams before they close.
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException ex) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ex) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
				}
			}
			// Remove a partially written archive
			if (!bHandle) {
				File destFile = new File(dest);
				if (destFile.exists())
					destFile.delete();
			}
		}

		return bHandle;
	}

	/**
	 * path is the prefix of enclosing directory names: adding directory a with file b.txt calls
	 * addToZip(b.txt, "a/"), giving entry "a/b.txt". An empty directory returns true but writes no
	 * entry, so it does not appear in the archive.
	 */
	private static boolean addToZip(File f, String path, ZipOutputStream zos) {
		boolean bHandle = false;
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			bHandle = true;
			for (int i = 0; i < files.length; i++) {
				bHandle = addToZip(files[i], path + f.getName() + "/", zos);
				if (!bHandle) {
					break;
				}
			}
		} else {
			FileInputStream fis = null;
			byte[] buf = new byte[8192];
			int len = 0;
			try {
				fis = new FileInputStream(f);
				zos.putNextEntry(new ZipEntry(path + f.getName()));
				while ((len = fis.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				zos.closeEntry();
			} catch (IOException ex) {
				bHandle = false;
				return false;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ex) {
					}
				}
			}
			// Reached only after the entry was fully written and closed.
			bHandle = true;
		}
		return bHandle;
	}

	/**
	 * Stops at the first entry that escapes the output directory or fails to write and returns
	 * false; files extracted before that point are left on disk.
	 */
	public static boolean unZip(String zipName, String outPath) {
		ZipFile zipFile = null;
		InputStream is = null;
		BufferedOutputStream fos = null;
		FileOutputStream fileOut = null;
		// The trailing separator makes outPath + name a path beneath the output directory.
		if (!outPath.endsWith(File.separator)) {
			outPath += File.separator;
		}
		byte[] buffer = new byte[8192];
		int read = 0;
		try {
			zipFile = new ZipFile(new File(zipName));
			// The canonical base keeps a trailing separator so the prefix test in isWithin cannot
			// match a sibling such as /out2 for /out.
			String basePath = new File(outPath).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			Enumeration<?> e = zipFile.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String name = entry.getName();
				File outFile = new File(outPath + name);
				// An entry such as "../x" resolves above basePath and aborts the whole extraction.
				if (!isWithin(basePath, outFile)) {
					return false;
				}
				if (entry.isDirectory()) {
					outFile.mkdirs();
				} else {
					if (!outFile.getParentFile().exists()) {
						outFile.getParentFile().mkdirs();
					}
					try {
						fileOut = new FileOutputStream(outFile);
						fos = new BufferedOutputStream(fileOut);
						is = zipFile.getInputStream(entry);
						while ((read = is.read(buffer)) > 0) {
							fos.write(buffer, 0, read);
						}
						fos.flush();
					} catch (IOException ex) {
						return false;
					} finally {
						if (null != is) {
							try {
								is.close();
							} catch (IOException ex) {
							}
						}

						if (null != fos) {
							try {
								fos.close();
							} catch (IOException ex) {
							}
						}

						if (null != fileOut) {
							try {
								fileOut.close();
							} catch (IOException e1) {
							}
						}
					}
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (null != zipFile) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The second clause accepts the base directory itself, whose canonical path lacks the trailing
	 * separator, as for an entry named "./".
	 */
	private static boolean isWithin(String basePath, File file) throws IOException {
		String path = file.getCanonicalPath();
		return path.startsWith(basePath) || (path + File.separator).equals(basePath);
	}

	/**
	 * finish() writes the gzip trailer before toByteArray, so the returned bytes form a complete
	 * gzip stream.
	 */
	public static byte[] gZip(byte[] data) {
		byte[] b = null;
		int read = 0;
		GZIPOutputStream gzip = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(data);
			baos = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(baos);
			b = new byte[8192];
			while ((read = bais.read(b)) != -1) {
				gzip.write(b, 0, read);
			}
			// flush() is skipped only when the platform reports API level 19. A non-numeric SDK
			// string lands in the NumberFormatException handler.
			gzip.finish();
			if (Integer.parseInt(Build.VERSION.SDK) != 19) {
				gzip.flush();
			}
			b = baos.toByteArray();
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			if (null != gzip) {
				try {
					gzip.close();
				} catch (IOException ex) {
				}
			}

			if (null != baos) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException ex) {
				}
			}
			if (null != bais) {
				try {
					bais.close();
				} catch (IOException ex) {
				}
			}
		}

		return b;
	}

	/**
	 * Returns null when data cannot be read as gzip, since b is only assigned after the read loop
	 * ends.
	 */
	public static byte[] unGZip(byte[] data) {
		byte[] b = null;
		byte[] bb = new byte[20480];
		DataInputStream in = null;
		int index = 0;
		GZIPInputStream ungzip = null;
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(data);
			ungzip = new GZIPInputStream(bais);
			in = new DataInputStream(ungzip);
			while (true) {
				// Doubles the buffer whenever fewer than 1024 free bytes remain, so every read
				// fits; at index 19500 of 20480, 20524 exceeds the length and the buffer grows to
				// 40960.
				if (index + 1024 > bb.length) {
					bb = Arrays.copyOf(bb, bb.length * 2);
				}
				int len = in.read(bb, index, 1024);
				if (len == -1) {
					break;
				}
				index += len;
			}
			// Trims the result to the bytes actually read.
			b = new byte[index];
			System.arraycopy(bb, 0, b, 0, index);
		} catch (IOException e) {
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
			if (null != bais) {
				try {
					bais.close();
				} catch (IOException ex) {
				}
			}
			if (null != ungzip) {
				try {
					ungzip.close();
				} catch (IOException ex) {
				}
			}
		}

		return b;
	}
}
