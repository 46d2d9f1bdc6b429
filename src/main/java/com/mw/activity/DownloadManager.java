/*
 * Downloads a zipped asset bundle and unpacks it to local storage. getInstance keeps one instance
 * in MWActivity.assetdm, and its constructor calls downloaded(-1, ...) when areAssetsReady is
 * false, which starts an async task. The task picks a folder and streams the zip to disk while
 * adding to transferred. It then calls downloaded(1, path) on its worker thread, which unpacks the
 * zip, records the path and ready flag in MWDeviceGlobals.config and sets transferred to -1. Any
 * failure re-enters downloaded(-1, ...).
 */
package com.mw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.support.v4.content.ContextCompat;

import org.apache.http.HeaderElement;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadManager {

	public static final String ASSET_URL = "https://profile.example/im/n2_assets_";
	public static final String ASSETS_READY = "assets_ready_n2";
	public static final String ASSETS_PATH = "assets_path_n2";
	public static final String ASSET_ZIP_FILE = "assets.zip";
	/**
	 * A storage location must report at least this much free space. Otherwise external storage is
	 * skipped, or, for internal storage, the attempt fails.
	 */
	public static final int BYTES_NEEDED = 20 * 1024 * 1024;
	public static final int MAX_RETRY = 4;

	/**
	 * Counts calls to downloaded with a failure status, including the first one from the
	 * constructor, so at most MAX_RETRY download attempts start.
	 */
	public int retryCount = 0;
	public String densityString = null;

	/**
	 * Bytes written by the running download. It is reset to 0 before each attempt and set to -1
	 * once unpacking succeeds, which getProgress treats as done.
	 */
	public int transferred = 0;

	private DownloadManager(Activity ac) {
		retryCount = 0;
		densityString = getDensityString(ac);
		if (!areAssetsReady())  {
			downloaded(-1, null, ac);
		}
	}

	private static class async extends AsyncTask<String, Void, MWHttpConnection.Data> {

		Activity ac;
		DownloadManager dm = null;

		public async(DownloadManager dm, Activity ac) {
			this.ac = ac;
			this.dm = dm;
		}

		@Override
		protected MWHttpConnection.Data doInBackground(String... url) {

			// Any exception while probing external storage, including the permission check, falls
			// back to internal storage.
			boolean useExternal = false;
			try {
				// External storage is only used below API 23 and with write permission
				useExternal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
						&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						&& ContextCompat.checkSelfPermission(ac, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

				if (useExternal) {
					File externalFilesDir = Environment.getExternalStorageDirectory();
					StatFs stat = new StatFs(externalFilesDir.getAbsolutePath());
					long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
					useExternal = (bytesAvailable >= BYTES_NEEDED);
				}

			} catch (Throwable ignored) {
				useExternal = false;
			}

			String filePath = null;
			boolean somethingWrong = false;
			try {
				if(useExternal) {
					filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Slots_Royale_N2/";
				}
				else {
					File filesDir = MWActivity.getCurrentKnownActivity().getFilesDir();
					StatFs stat = new StatFs(filesDir.getAbsolutePath());
					long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();

					// Internal storage has no fallback: too little space or any exception ends
					// this attempt as a failure below.
					if(bytesAvailable >= BYTES_NEEDED) {
						filePath = MWActivity.getCurrentKnownActivity().getFilesDir() + "/.Slots_Royale_N2/";
					} else {
						somethingWrong = true;
					}
				}
			} catch(Throwable ignored) {
				somethingWrong = true;
			}

			try {

				if (somethingWrong) {
					dm.downloaded(-1, null, ac);
					return null;
				}

				DefaultHttpClient httpClient = new DefaultHttpClient();
				// Unwraps gzip-encoded response bodies
				httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
						@Override
						public void process(final HttpResponse response,	final HttpContext context) {
							final Header ceheader = response.getEntity().getContentEncoding();
							if (ceheader != null) {
								HeaderElement[] codecs = ceheader.getElements();
								for (int i = 0; i < codecs.length; i++) {
									if (codecs[i].getName().equalsIgnoreCase("gzip")) {
										response.setEntity(new GzipDecompressingEntity(response.getEntity()));
										return;
									}
								}
							}
						}
					}
				);


				HttpGet httpGet = new HttpGet(url[0]);

				HttpResponse response = httpClient.execute(httpGet);
				// A 4xx or 5xx status counts as a failed attempt, and the body is not read.
				if(response.getStatusLine().getStatusCode() >= 400) {
					dm.downloaded(-1, null, ac);
					return null;
				}

				InputStream inputStream = response.getEntity().getContent();

				File file = new File(filePath + ASSET_ZIP_FILE );

				if (file.exists())
					file.delete();

				file.getParentFile().mkdirs();

				FileOutputStream fo = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(inputStream);


				final int BUFFER_SIZE = 60 * 1024;
				byte temp_buffer[] = new byte[BUFFER_SIZE];
				int count;
				// read returns -1 only at end of stream, which ends the loop. transferred grows by
				// each chunk, so getProgress can report while this runs.
				while ((count = bis.read(temp_buffer, 0, temp_buffer.length)) >= 0) {
					dm.transferred += count;
					fo.write(temp_buffer, 0, count);
				}

				try {
					fo.close();
				} catch (Throwable err) {
				}

				try {
					inputStream.close();
				} catch (Throwable err) {
				}

				try {
					bis.close();
				} catch (Throwable err) {
				}

				dm.downloaded(1, filePath, ac);
			}
			catch(Throwable err){
				dm.downloaded(-1, null, ac);
			}

			return null;
		}

	}

	public static DownloadManager getInstance(Activity ac) {
	   if (MWActivity.assetdm == null) {
		   MWActivity.assetdm = new DownloadManager(ac);
		}
		return MWActivity.assetdm;
	}


	/**
	 * Progress is transferred measured against 4 MiB, so 2 MiB received gives 50. A value of -1
	 * marks a finished, unpacked download and returns 100.
	 */
	public int getProgress() {
		if(transferred == -1) return 100;
		// Progress is measured against an expected download of 4 MiB
		return ((transferred * 100)/(4 * 1024 * 1024));
	}


	/**
	 * Extracts every entry of path + filename into path. An existing directory is cleared with
	 * deleteAll, or renamed to a random tmp name if that fails, before it is recreated. The lock
	 * file is created only after all entries are written, so areAssetsReady sees it only after a
	 * full extraction. Any exception returns false, and downloaded turns that into a retry.
	 */
	private boolean unpackZip(String path, String filename){

	       InputStream is;
	       ZipInputStream zis = null;
	       try{
	           
	           String filePath = path + filename;
	           is = new FileInputStream(filePath);
	           zis = new ZipInputStream(new BufferedInputStream(is));
	           ZipEntry ze;
	           byte[] buffer = new byte[20 * 1024];
	           int count;

	           while ((ze = zis.getNextEntry()) != null)
	           {
	               String theFileName = ze.getName();
				   if (ze.isDirectory()) {
					   File d = entryFile(path, theFileName);
					   if(d.exists()) {
						   if (!deleteAll(d)) {
						      d.renameTo(new File(path + "tmp"+(Math.random() * 10000000)));
					      }
					   }
					   System.out.println("creating directory " + theFileName);
					   d.mkdirs();
				   } else {
					   File outputFile = entryFile(path, theFileName);
					   FileOutputStream fout = new FileOutputStream(outputFile);
					   System.out.println("creating file " + theFileName);
					   while ((count = zis.read(buffer)) >= 0) {
						   fout.write(buffer, 0, count);
					   }
					   try { fout.close(); } catch(Throwable ignored) { }
					   try { zis.closeEntry(); } catch(Throwable ignored) { }
				   }
	           }
	           File lock = new File(path + "lock");
               if (lock.exists()) lock.delete();
               if (!lock.createNewFile()) {
                   throw new Exception("lock file not created");
               }
               System.out.println("lock file  created");
               File zipFile = new File(path + ASSET_ZIP_FILE);

               if (zipFile.exists()) {
               	zipFile.delete();
			   }


	       }catch (Throwable err){
			  err.printStackTrace();
	          try { zis.close(); } catch(Throwable ignored) { }
	           return false;
	       } 
	       try{
	          zis.close();
	       } catch(Throwable ignored) { }
	       return true;
	    

	}
	
	/**
	 * Resolves an entry name against path and throws IOException unless the canonical result is
	 * the folder itself or lies inside it. Example: with path /a/, the name ../b resolves to /b
	 * and is rejected. Appending the separator keeps a sibling such as /ab from passing the prefix
	 * test.
	 */
	private static File entryFile(String path, String name) throws IOException {
		File base = new File(path).getCanonicalFile();
		File target = new File(path + name).getCanonicalFile();
		if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Zip entry outside target folder: " + name);
		}
		return target;
	}

	/**
	 * Ready needs both the stored flag and the lock file under the stored path. A config read
	 * error leaves the flag false, and any error while checking the file gives false.
	 */
	public boolean areAssetsReady() {

		boolean ready = false;
	    
	    try {
			ready = MWDeviceGlobals.config.getBoolean(ASSETS_READY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
     
	    if(ready) {
			String path = null;
			try {
				path = MWDeviceGlobals.config.getString(ASSETS_PATH);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try{
			   File check = new File(path+"lock" );
			   ready =  check.exists();
			} catch(Throwable err){
				ready=false;
			}
		}

		return ready;
	}


	/**
	 * Walks dir depth first and deletes the files it finds. Returns false as soon as a child walk
	 * fails or an exception is thrown, and true otherwise.
	 */
	public  boolean deleteAll(File dir) {
		try {
		if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File aChildren : children) {
                boolean success = deleteAll(aChildren);
                if (!success) {
                    return false;
                }
            }
        } else if (dir.exists()) {
            dir.delete();
        }
		} catch(Throwable err) {
			return false;
		}
        return true;    
    }
	
	/**
	 * A status of 0 or more means filePath holds a downloaded zip, and a failed unpack is sent
	 * down the failure path. That path resets transferred and starts another attempt while
	 * retryCount < MAX_RETRY, and the count rises on every failure, including after the last
	 * attempt.
	 */
	public void downloaded(int status, String filePath, Activity ac) {

		if (status >= 0) {
			boolean unpacked = unpackZip(filePath, ASSET_ZIP_FILE);
		    
			if (!unpacked) {
				downloaded(-1, null, ac);
				return;
			}
		    try {
				MWDeviceGlobals.config.put(ASSETS_PATH, filePath);
			} catch (Throwable err) {
				err.printStackTrace();
			}
		    try {
				MWDeviceGlobals.config.put(ASSETS_READY, true);
			} catch (Throwable err) {
				err.printStackTrace();
			}

			transferred = -1;

		} else if (status < 0){
			transferred = 0;
			if (retryCount < MAX_RETRY) {
				new async(this, ac).execute(ASSET_URL +densityString+".zip");
			}
			retryCount++;
		}

	}

		/**
		 * The result selects the archive variant in the download URL. Large-layout screens always
		 * get hdpi. Otherwise only low, medium and high densities map to their own name, and any
		 * other density falls back to hdpi.
		 */
		public static String getDensityString(Activity activity) {
			String sdpi = "hdpi";
			int density = activity.getResources().getDisplayMetrics().densityDpi;
			try {
				if ((activity.getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					return "hdpi";
				}
			} catch(Throwable err) {
			}
			if (density == DisplayMetrics.DENSITY_LOW) {
				sdpi = "ldpi";
			} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
				sdpi = "mdpi";
			} else if (density == DisplayMetrics.DENSITY_HIGH) {
				sdpi = "hdpi";
			}
			return sdpi;
		}
		

}
