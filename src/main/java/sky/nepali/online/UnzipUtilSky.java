/*
 * Unpacks every entry of a zip file into a target folder, making folders as needed and copying
 * each file through one 8 KB buffer. Entries that resolve outside the folder stop the whole unzip
 * with an IOException, and entries already written stay on disk.
 */
package sky.nepali.online;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Extracts a downloaded theme pack's zip into the theme folder (SDPATH). */
public class UnzipUtilSky {
	String zipFile, location;

	public UnzipUtilSky(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			// The trailing separator makes the prefix test below match whole folder names, so a
			// sibling such as "themes2" does not pass for "themes".
			String root = new File(location).getCanonicalPath() + File.separator;
			for (ZipEntry ze; (ze = zin.getNextEntry()) != null;) {
				File f = new File(location, ze.getName());
				// The canonical path resolves "..", so an entry named "../x" lands outside root
				// and is refused.
				if (!f.getCanonicalPath().startsWith(root))
					throw new IOException("Entry is outside the target dir: " + ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Zips may list a file before its folder entry, so parents are created here too.
				f.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(f);
				try {
					for (int n; (n = zin.read(buffer)) > 0;)
						fout.write(buffer, 0, n);
				} finally {
					fout.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
