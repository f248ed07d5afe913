/*
 * Decides whether an APK, ZIP or JAR file on disk is signed with the same public keys as the
 * running app's installed package. matchesInstalledSignature drives it: getApkPublicKeys walks
 * each non-directory entry outside META-INF and reads it through readEntryCertificates so the jar
 * verifier can attach its signers, then requires the entries to agree; getInstalledPublicKeys asks
 * PackageManager for the installed signatures and extractPublicKeys parses them as X.509. An
 * 8192-byte read buffer is parked in a static weak reference between scans so it can be reused or
 * reclaimed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkSignatureChecker {
	private static final String logTag = ApkSignatureChecker.class
			.getSimpleName();

	private final Object lock = new Object();
	/**
	 * Holds the spare read buffer between scans; a scan takes it out under lock, setting this to
	 * null, so two scans never read into the same array, and puts it back only after finishing
	 * without error.
	 */
	private static WeakReference bufferRef = null;

	private Context context;

	public ApkSignatureChecker(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the package lookup fails or the package info has no versionName or no
	 * signatures; otherwise one key per signature, in PackageManager's order.
	 */
	private static PublicKey[] getInstalledPublicKeys(Context context) {
		PublicKey[] listPublicKeys = null;
		PackageManager pm = context.getPackageManager();
		String strPkgName = context.getPackageName();

		try {
			PackageInfo pi = pm.getPackageInfo(strPkgName,
					PackageManager.GET_SIGNATURES);
			if (pi != null && pi.versionName != null && pi.signatures != null
					&& pi.signatures.length != 0) {
				listPublicKeys = extractPublicKeys(pi);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// ignore.
		}
		return listPublicKeys;
	}

	private static PublicKey[] extractPublicKeys(PackageInfo pi) {

		// A slot stays null for a signature with no bytes or one that fails to parse as X.509, so
		// the array length always equals the signature count.
		PublicKey[] listPublicKeys = new PublicKey[pi.signatures.length];
		for (int j = 0; j < listPublicKeys.length; j++) {
			byte[] publicKey = pi.signatures[j].toByteArray();
			if (publicKey != null && publicKey.length != 0) {
				try {
					CertificateFactory cf = CertificateFactory
							.getInstance("X.509");
					X509Certificate x509Cert = (X509Certificate) cf
							.generateCertificate(new ByteArrayInputStream(
									publicKey));
					listPublicKeys[j] = x509Cert.getPublicKey();
				} catch (CertificateException e) {
					e.printStackTrace();
				}
			}
		}
		return listPublicKeys;
	}

	private static PublicKey[] toPublicKeys(Certificate[] certificatesApkPkg) {
		PublicKey[] publicKeys = new PublicKey[certificatesApkPkg.length];
		for (int i = 0; i < certificatesApkPkg.length; i++) {
			publicKeys[i] = certificatesApkPkg[i].getPublicKey();
		}
		return publicKeys;
	}

	private static Certificate[] readEntryCertificates(JarFile jarFile,
			JarEntry jarEntry, byte[] buffer) {

		Certificate[] certificates = null;
		try {
			InputStream is = new BufferedInputStream(
					jarFile.getInputStream(jarEntry));
			// JarEntry.getCertificates only reports signers once the entry's stream has been read
			// to the end, so the bytes are drained into the scratch buffer and thrown away.
			while (true) {
				int count = is.read(buffer, 0, buffer.length);
				if (count == -1) {
					break;
				}
			}
			is.close();
			if (jarEntry != null) {
				certificates = jarEntry.getCertificates();
			}

		} catch (IOException e) {
			DebugLog.e(logTag,
					"Exception reading " + jarEntry.getName() + " in "
							+ jarFile.getName(), e);
		} catch (RuntimeException e) {
			DebugLog.e(logTag,
					"Exception reading " + jarEntry.getName() + " in "
							+ jarFile.getName(), e);
		}
		// Null when reading fails or the entry carries no signature.
		return certificates;
	}

	private PublicKey[] getApkPublicKeys(String apkPath) {
		Certificate[] certificatesApkPkg = null;
		byte[] buffer = null;
		WeakReference readBufferRef = null;

		synchronized (lock) {
			if (bufferRef != null) {
				readBufferRef = bufferRef;
				bufferRef = null;
				buffer = (byte[]) readBufferRef.get();
			}
			// Either no buffer was parked or the garbage collector already cleared it, so a fresh
			// 8192-byte array is made and wrapped for parking later.
			if (buffer == null) {
				buffer = new byte[8192];
				readBufferRef = new WeakReference(buffer);
			}
		}

		try {
			JarFile jarFile = new JarFile(apkPath);
			Enumeration entries = jarFile.entries();

			while (entries.hasMoreElements()) {
				JarEntry jarEntry = (JarEntry) entries.nextElement();
				if (jarEntry.isDirectory()) {
					continue;
				}
				final String meta = "META-INF/";
				// Signature files under META-INF are not themselves signed, so they are left out
				// of the comparison.
				if (jarEntry.getName().startsWith(meta)) {
					continue;
				}

				Certificate[] certificates = readEntryCertificates(jarFile,
						jarEntry, buffer);

				DebugLog.i(
						logTag,
						"File " + apkPath + " entry " + jarEntry.getName()
								+ ": certs=" + certificatesApkPkg + " ("
								+ (certificatesApkPkg != null ? certificatesApkPkg.length : 0)
								+ ")");

				// A single unsigned entry rejects the whole file.
				if (certificates == null) {
					DebugLog.e(logTag, "Package " + apkPath
							+ " has no certificates at entry "
							+ jarEntry.getName() + "; ignoring!");
					jarFile.close();
					return null;
				}
				// The first signed entry sets the reference set; for each later entry, every
				// certificate in that set is compared against the entry's first certificate, and
				// any null or difference rejects the file. An entry with zero certificates is not
				// compared.
				if (certificatesApkPkg == null) {
					certificatesApkPkg = certificates;
				} else {
					for (int i = 0; i < certificatesApkPkg.length; i++) {
						if (certificates.length > 0
								&& (certificatesApkPkg[i] == null || !certificatesApkPkg[i]
										.equals(certificates[0]))) {
							DebugLog.e(logTag, "Package " + apkPath
									+ " has mismatched certificates at entry "
									+ jarEntry.getName() + "; ignoring!");
							jarFile.close();
							return null;
						}
					}
				}
			}
			jarFile.close();
			synchronized (lock) {
				// The buffer is parked only on this path; the early returns leave it to be
				// garbage-collected.
				bufferRef = readBufferRef;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Also null when the archive has no entries outside META-INF.
		return (certificatesApkPkg == null || certificatesApkPkg.length == 0) ? null
				: toPublicKeys(certificatesApkPkg);
	}

	/**
	 * Returns false for any other file extension, an unreadable or unsigned file, or missing
	 * installed signatures. Keys are compared by joining their toString() forms in order, so both
	 * sides must list the same keys in the same order: APK keys [A, B] against installed [A, B]
	 * match, but [B, A] does not.
	 */
	public final boolean matchesInstalledSignature(String apkPath) {
		{
			// 判断文件后缀
			if (!(apkPath.endsWith(".zip") || apkPath.endsWith(".apk") || apkPath
					.endsWith(".jar"))) {
				return false;
			}

			// 检查签名
			PublicKey[] listPublicKeysApk = getApkPublicKeys(apkPath);
			PublicKey[] listPublicKeysInstalled = getInstalledPublicKeys(context);

			if (listPublicKeysApk == null) {
				return false;
			}
			if (listPublicKeysInstalled == null) {
				return false;
			}

			String strApk = "";
			for (PublicKey publicKey : listPublicKeysApk) {
				strApk += publicKey.toString();
			}

			String strInstalled = "";
			for (PublicKey publicKey : listPublicKeysInstalled) {
				strInstalled += publicKey.toString();
			}

			return strApk.equals(strInstalled);
		}
	}
}
