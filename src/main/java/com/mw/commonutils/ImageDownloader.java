/*
 * Keeps a most-recent-first cache of square thumbnail bitmaps keyed by image URL, capped at
 * maxSize entries, and fills it one HTTP download at a time. setResponse parses a JSON result list
 * into Result rows, maps each uuid to its image URL, moves or adds those URLs to the front of
 * imArr and starts fetching from index 0. Each finished or failed download starts the next entry
 * that still lacks a bitmap, as long as a callback is set, so cancel stops the chain. The cache
 * outlives the instance through two parallel serialized files, read in the constructor or
 * loadImageArr and written by reset on a background thread.
 */
package com.mw.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.mw.activity.MWBitmap;
import com.mw.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDownloader implements MWHttpCallback{
	/**
	 * Most recently requested URL first; insertIntoIms evicts from the back once the size passes
	 * maxSize.
	 */
	public Vector<ImObj> imArr = null;
	public String msg = "";
	/**
	 * Shared scratch buffer for insertCommas(long), cleared before each use.
	 */
	static StringBuilder betBuilder = new StringBuilder(18);
	public int maxSize = 22;
	/**
	 * Static, so while one save is running a later reset from any instance starts no second one;
	 * the thread sets it back to null when done.
	 */
	public static Thread savingThread = null;
	Context ctxt = null;
	public Vector<Result> rs = null;
	/**
	 * bitBuf and imUrls exist only while loading or saving, as parallel lists, and are cleared and
	 * nulled afterwards.
	 */
	public Vector<byte[]> bitBuf = null;
	public Vector<String> imUrls = null;
	public HashMap<String, String> uuidImMap = null;
    public interface ImageDownloadCallback{
    	public void dataChanged();
    }
    ImageDownloadCallback idc = null;
    MWHttpConnection mh = null;
	/**
	 * Delegates with no callback, so downloads finish without chaining until
	 * setImageDownloadCallback is called.
	 */
	public ImageDownloader(int maxSize, Context ctxt) {
		this(maxSize, null, ctxt);
		fbtmpBitmap = BitmapFactory.decodeResource(ctxt.getResources(), R.drawable.fbtmp);
	}
    public Bitmap fbtmpBitmap = null;       
	public ImageDownloader(int maxSize, ImageDownloadCallback idc, Context ctxt) {
		this.ctxt = ctxt;
		this.fbtmpBitmap = BitmapFactory.decodeResource(ctxt.getResources(), R.drawable.fbtmp);
		uuidImMap = new HashMap<String, String>();
    	// Restores the saved cache; if either file is missing or unreadable, both are deleted so a
    	// half-written pair is never read again, and the cache starts empty.
    	try {
			imArr = loadImArr();
		} catch (java.lang.Exception e) {
			imArr = new Vector<ImObj>();
			try {
				ctxt.deleteFile("imarr.bin");
			}catch(Exception ignore) {}
			try {
				ctxt.deleteFile("urlarr.bin");
			}catch(Exception ignore) {}
		}
		this.maxSize = maxSize;
		this.idc = idc;
		rs = new Vector<Result>();
	}
	
	public void setResponse(String response) {
        try {
        	JSONObject jObj = new JSONObject(response);
        	// Expects {"sd":{"msg":...,"data":[...]}}; a JSONException only prints, leaving rs as
        	// it was cleared or partly filled.
        	JSONArray arr = jObj.getJSONObject("sd").getJSONArray("data");
        	msg = jObj.getJSONObject("sd").getString("msg");
	        int len = arr.length();
	        rs.clear();
	        for(int i = 0;i < len;++i) {
	        	// each entry holds its fields separated by "<<>>"
	        	String s = arr.getString(i);
	        	Result result = new Result();
	        	String uuid = "", imurl = "";
	        	for(int j = 0;j < 6;++j) {
	        		int ind = s.indexOf("<<>>");
	                    switch(j) {
	                        case 0: result.un = s.substring(0, ind); break;
	                        case 1: result.isocc = s.substring(0, ind); break;
	                        case 2: result.score = insertCommas(Long.valueOf(s.substring(0, ind))); break;
	                        case 3: result.st = s.substring(0, ind); break;
	                        case 4: uuid = s.substring(0, ind); 
	                                result.uuid = uuid;
	                                break;
	                        case 5: imurl = s.substring(0);
	                                result.imurl = imurl;
	                                break;
	                 }
	                 // After the last field there is no further separator, so the loop stops here
	                 // rather than cutting past the end.
	                 if(ind < 0) break;
	                 s = s.substring(ind + 4);
	        	}
	        	rs.add(result);
	        	System.out.println("UID - " + uuid + " URL - " + imurl);
	        	uuidImMap.put(uuid, imurl);
				// Only web URLs enter the cache; other values stay in uuidImMap and never get a
				// bitmap.
				if(imurl.startsWith("http://") || imurl.startsWith("https://")) insertIntoIms(imurl);
	        }
	        // Starts at the front, where the URLs just inserted now sit, and skips entries that
	        // already hold a bitmap.
	        startImageFetch(0);
        }catch(JSONException e) {
        	e.printStackTrace();
        }        
	}
	
	public MWBitmap getBitmap(String imUrl) {
		if(imUrl != null) {
			// Stored URLs were normalized to http by insertIntoIms, so the lookup must normalize
			// the same way.
			imUrl = imUrl.replace("https://", "http://");
			for(int i = 0;i < imArr.size();++i) {
				ImObj o = imArr.elementAt(i);
				if(imUrl.equals(o.imUrl)) return o.bm;
			}
		}
		return null;
	}
	
	/**
	 * Resolves uuid to URL through the map filled by setResponse; returns null when forUuid is
	 * false, the uuid is unknown or the image has not arrived.
	 */
	public Bitmap getBitmap(String uuid, boolean forUuid) {
		if(forUuid) {
			String imurl = uuidImMap.get(uuid);
			MWBitmap mb = getBitmap(imurl);
			if(mb != null) return mb.bitmap;
		}
		return null;
	}

	public void cancel() {
		idc = null;
	}

	public void setImageDownloadCallback(ImageDownloadCallback idc) {
		this.idc = idc;
	}
	/**
	 * Walks forward from index to the first entry without a bitmap and starts a binary download
	 * for it, tagging the connection with that index so the callback can find the entry. Running
	 * past the end makes elementAt throw, which is caught and ends the walk with nothing fetched.
	 */
	public void startImageFetch(int index) {
		ImObj o = null;
		try {
			while(true) {
				o = imArr.elementAt(index);
				if(o.bm == null) {
					mh = new MWHttpConnection(o.imUrl, this);
					mh.id = index;
					mh.binary = true;
					mh.fetch();
					break;
				}
				++index;
			}
		}catch(Exception ignore) {
		}
	}
	
	public void insertIntoIms(String imUrl) {
		// An in-flight download identifies its entry by position, so it is stopped before the list
		// is reordered.
		if(mh != null) mh.stopAndCleanup();
		imUrl = imUrl.replace("https://", "http://");
		if(imUrl.length() == 0) return;
		boolean found = false;
		for(int i = 0;i < imArr.size();++i) {
			ImObj o = imArr.elementAt(i);
			if(imUrl.equals(o.imUrl)) {
				imArr.remove(o);
				imArr.add(0, o);
				found = true;
				break;
			}
		}
		// An existing URL is only moved to the front, so duplicates never occupy two slots.
		if(found) return;
		ImObj o = new ImObj(imUrl);
		imArr.add(0, o);
		if(imArr.size() > maxSize) {
			o = imArr.elementAt(imArr.size() - 1);
			boolean refresh = false;
			// Before the evicted bitmap is recycled, every ImageView still showing it is switched
			// to the placeholder, and the callback is told only when an image was actually
			// dropped.
			if(o.bm != null) {
			    Iterator<?> it = o.bm.imViews.keySet().iterator();
			    while(it.hasNext()) {
			        ((ImageView)it.next()).setImageBitmap(fbtmpBitmap);
			    }
			    if(o.bm.bitmap != null) {
				    o.bm.bitmap.recycle();
			    }
				o.bm = null;
				refresh = true;
			}
			imArr.removeElementAt(imArr.size() - 1);
			if(refresh) {
				if(idc != null) idc.dataChanged();
			}
		}
	}
	
	public Bitmap getFBTempBitmap() {
	   return fbtmpBitmap;	
	}
	
	public int getFetchCount() {
		return imArr != null ? imArr.size() : 0;
	}

	/**
	 * Formats the absolute value then restores the sign, e.g. -1234567 becomes "-1,234,567"; any
	 * failure falls back to plain digits.
	 */
	public static String insertCommas(long l) {
		try {
			betBuilder.delete(0, betBuilder.length());
			betBuilder.append(Math.abs(l));
			return insertCommas(betBuilder, l);
		}catch(Throwable t) {
			return "" + l;
		}
	}
	
	public static String insertCommas(StringBuilder bet, long score) {
		// Inserts a comma every three digits counting from the right: "1234567" gets one at index
		// 4 giving "1234,567", then at 1 giving "1,234,567".
		int len = bet.length() - 3;
		while(len > 0) {
			if(len > 0) bet.insert(len, ',');
			len -= 3;
		}
		if(score < 0) bet.insert(0, '-');
		return bet.toString();
	}

	public static class ImObj {
		public String imUrl = null;
		public MWBitmap bm = null;
		public ImObj(String imUrl) {
			this.imUrl = imUrl;
		}
	}
	
	public static class Result {
		public String imurl = null;
		public String score = null;
		public String un = null;
		public String uuid = null;
		public String st = null;
		public String isocc = null;
	}

	@Override
	public void connectionFailed(MWHttpConnection intcon, int code, String error) {
		System.out.println("CONNECTION FAILED   ");
		mh = null;
		// Skips the failed entry and moves on to the next, leaving its bitmap null so a later
		// startImageFetch retries it.
		if(idc != null) startImageFetch(intcon.id + 1);
	}

	@Override
	public void connectionSuccessful(MWHttpConnection intcon, String response) {
	}

	@Override
	public void connectionSuccessful(MWHttpConnection intcon, byte[] response, int len) {
		try {
			System.out.println("CONNECTION SUCCESSFUL   ");
			mh = null;
			if(idc != null) {
				ImObj imObj = imArr.elementAt(intcon.id);
				Bitmap image = BitmapFactory.decodeByteArray(response, 0, len);
				if(image != null) {				
					float density = ctxt.getResources().getDisplayMetrics().density;
					// Thumbnails are 65 dp square; at density 2 that is 130 pixels.
					int dp = (int)(65 * density);
					Bitmap b = Bitmap.createBitmap(dp, dp, Bitmap.Config.RGB_565);
					Canvas c = new Canvas(b);
					int w = image.getWidth(), h = image.getHeight();
					// Takes a square of side min(width, height) from the top-left corner, so a
					// 200x150 image crops to 150x150 and is scaled into the dp square.
					if(w > h) w = h;
					c.drawBitmap(image, new Rect(0,0,w,w), new Rect(0,0,dp,dp), null);
					image.recycle();
					image = b;
				}
				// An undecodable response still stores a wrapper, with a null bitmap, so the walk
				// does not stop on it again.
				imObj.bm = new MWBitmap(image);
				// The next download starts before listeners are notified.
				startImageFetch(intcon.id + 1);				
				idc.dataChanged();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    public void reset() {
    	// Saving empties imArr and recycles every bitmap, so the cache must be reloaded with
    	// loadImageArr before reuse.
    	if(savingThread == null) {
	    	savingThread = new Thread() {
	    		@Override
	    		public void run() {
	    		try {
					saveImArr();
				}catch(java.lang.Exception e) {
					e.printStackTrace();
					try {
						// A failed save deletes both files so the pair never holds mismatched
						// lists.
						ctxt.deleteFile("imarr.bin");
					}catch(Exception ignore) {}
					try {
						ctxt.deleteFile("urlarr.bin");
					}catch(Exception ignore) {}
				}finally {
					if(imUrls != null) imUrls.clear();
					if(bitBuf != null) bitBuf.clear();
					imUrls = null;
					bitBuf = null;
				}
				uuidImMap.clear();
				// Recycles whatever saveImArr left in the list, which matters when it threw
				// partway through.
				if(imArr != null) {
    			for(int i = 0;i < imArr.size();++i) {
    				ImObj o = imArr.get(i);
    				if(o.bm != null) {
    					if(o.bm.bitmap != null) o.bm.bitmap.recycle();
    					o.bm = null;
    				}
    			}
    			imArr.clear();
		    	}
		    	savingThread = null;
	    		}
	    	};
			savingThread.start();
    	}
		if(mh != null) mh.stopAndCleanup();
    }
	
    /**
     * Reads both files, then rebuilds entries by taking the front element of each list in turn.
     * Any failure is rethrown as a bare Exception, and the finally block always drops the
     * temporary lists. It also assigns imArr itself.
     */
    public Vector<ImObj>loadImArr() throws Exception {
    	try {
	    	FileInputStream fis = ctxt.openFileInput("imarr.bin");
	    	ObjectInputStream oin = new ObjectInputStream(fis);
	    	bitBuf = (Vector<byte[]>)oin.readObject();
	    	try {fis.close();}catch(Exception  e) {e.printStackTrace();}
	    	try {oin.close();}catch(Exception  e) {e.printStackTrace();}
	    	fis = ctxt.openFileInput("urlarr.bin");
	    	oin = new ObjectInputStream(fis);
	    	imUrls = (Vector<String>) oin.readObject();
	    	try {fis.close();}catch(Exception  e) {e.printStackTrace();}
	    	try {oin.close();}catch(Exception  e) {e.printStackTrace();}
	    	imArr = new Vector<ImageDownloader.ImObj>();
	    	int len = imUrls.size();
	    	for(int i = 0;i < len;++i) {
	    		// bitBuf and imUrls are parallel lists: element i of one matches element i of the
	    		// other. Each entry is put at the back, so the loaded order is the file order.
	    		ImObj imobj = new ImObj(imUrls.elementAt(0));
	    		byte[] buf = bitBuf.elementAt(0);
	    		imobj.bm = new MWBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
	    		imArr.add(imobj);
	    		bitBuf.remove(0);
	    		imUrls.remove(0);
	    	}
	    	return imArr;
    	}catch(java.lang.Exception ex2) {
    		ex2.printStackTrace();
    		throw new java.lang.Exception("");
      }finally {
    	  if(imUrls != null) imUrls.clear();
    	  if(bitBuf != null) bitBuf.clear();
    	  imUrls = null;
    	  bitBuf = null;
      }
    }
    
    /**
     * Reloads from disk only when the cache is null or empty, so a populated cache is kept as is.
     */
    public void loadImageArr() {
        boolean reload = false;
        if(imArr != null) {
        	if(imArr.size() == 0) {
        		imArr = null;
        		reload = true;
        	}
        }else reload = true;
        if(reload) {
			try {
				imArr = loadImArr();
			} catch (java.lang.Exception e1) {
				imArr = new Vector<ImObj>();
				try {
					ctxt.deleteFile("imarr.bin");
				}catch(Exception ignore) {}
				try {
					ctxt.deleteFile("urlarr.bin");
				}catch(Exception ignore) {}
			}
        }
    }
    
    public void saveImArr() throws IOException {
    	// An empty cache writes nothing, leaving any earlier files in place.
    	if(imArr.size() <= 0) return;
    	int len;
    	bitBuf = new Vector<byte[]>();
    	imUrls = new Vector<String>();
    	len = imArr.size();
        for(int i = 0;i < len;++i) {
        	// Always takes index 0 because each pass removes the front entry; entries without a
        	// bitmap are dropped and not saved.
        	ImObj o = imArr.elementAt(0);
        	if(o.bm != null && o.bm.bitmap != null) {
	        	try {
					// The bitmap is written as PNG to a scratch file and read back, which yields
					// its encoded bytes.
					FileOutputStream fout = ctxt.openFileOutput("output.jpg", Context.MODE_PRIVATE);
					o.bm.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
					fout.flush();
					fout.close();
				} catch (java.lang.Exception e) {
					e.printStackTrace();
					// No stale scratch file of an earlier bitmap is read back for this one.
					ctxt.deleteFile("output.jpg");
				}
	        	try {
					File f = ctxt.getFileStreamPath("output.jpg");
					FileInputStream fis = new FileInputStream(f);
					int bl = 0, templen = 1024;
					// Starts one chunk larger than the file and doubles whenever the next
					// 1024-byte read might not fit; unused trailing bytes remain in the stored
					// array.
					byte[] buf = new byte[(int)f.length() + 1024];
					while((templen = fis.read(buf, bl, templen)) >= 0) {
						bl += templen;
						templen = 1024;
						if((bl + templen) >= buf.length) {
							byte[] bf2 = new byte[buf.length * 2];
							System.arraycopy(buf, 0, bf2, 0, bl);
							buf = bf2;
						}
					}				
					try {fis.close();}catch(Exception  e) {e.printStackTrace();}
					// Bytes and URL are added together only on success, keeping the two lists
					// aligned for loadImArr.
					bitBuf.add(buf);
					imUrls.add(o.imUrl);
	        	} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
	        	o.bm.bitmap.recycle();
	        	o.bm = null;
        	}
        	imArr.remove(0);
        }
    		// Both lists are serialized as whole objects, the bytes file first and the URL file
    		// second.
    		FileOutputStream fous = ctxt.openFileOutput("imarr.bin", Context.MODE_PRIVATE);
    		ObjectOutputStream oous = new ObjectOutputStream(fous);
    		oous.writeObject(bitBuf);
    		oous.flush();
			try {fous.close();}catch(Exception  e) {e.printStackTrace();}
			try {oous.close();}catch(Exception  e) {e.printStackTrace();}
    		fous = ctxt.openFileOutput("urlarr.bin", Context.MODE_PRIVATE);
    		oous = new ObjectOutputStream(fous);
    		oous.writeObject(imUrls);
    		oous.flush();
			try {fous.close();}catch(Exception  e) {e.printStackTrace();}
			try {oous.close();}catch(Exception  e) {e.printStackTrace();}
    }	
}
