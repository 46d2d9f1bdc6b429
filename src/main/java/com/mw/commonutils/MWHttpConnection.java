/*
 * Fetches one URL on an AsyncTask background thread and delivers the body to an MWHttpCallback on
 * the UI thread. fetch starts the task with the stored url. doInBackground resolves a proxy
 * through getProxy and builds an Apache HttpClient with a gzip-unwrapping interceptor. It then
 * sends a GET with device headers from MWDeviceGlobals and reads the body either as UTF-8 text or,
 * when binary is set before fetch, into a growing byte buffer. onPostExecute reports the text or
 * bytes, or reports failure with code -1 when doInBackground returned null.
 */
package com.mw.commonutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.protocol.HttpContext;

import com.mw.secure.S;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public class MWHttpConnection extends AsyncTask<String, Void, MWHttpConnection.Data> {

	private String url;
	private MWHttpCallback callback;
	public int id = 0;
	private Thread fetchingThread = null;
	public boolean binary = false;
	private MWHttpConnection instance = this;
	
	public MWHttpConnection(String url, MWHttpCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * From API 14 on, reads the http.proxyHost and http.proxyPort system properties, with a
	 * missing port becoming -1; older versions ask android.net.Proxy. It returns null without a
	 * host and positive port, or if the port is not numeric.
	 */
	public static Proxy getProxyUnnatural() {
		Proxy proxy = null;
		try {
			String proxyAddress = "";
			int proxyPort = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				proxyAddress = System.getProperty("http.proxyHost");
			    String portStr = System.getProperty("http.proxyPort");
			    proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));				
			} else {
				proxyAddress = android.net.Proxy.getHost(MWActivity.getCurrentKnownActivity());
			    proxyPort = android.net.Proxy.getPort(MWActivity.getCurrentKnownActivity()); 
			}
		   
		    if (proxyAddress != null && !"".equals(proxyAddress) && proxyPort > 0) {
		      	InetSocketAddress proxySocketAddress = InetSocketAddress.createUnresolved(proxyAddress, proxyPort);
		    	proxy = new Proxy(Proxy.Type.HTTP, proxySocketAddress);
		    }
		} catch (Throwable t) {}
		return proxy;
	}

	/**
	 * Uses only the first proxy the default selector returns. DIRECT entries and entries without
	 * an address give null.
	 */
	public static Proxy getProxyDefaultWay(String uri) {
		List<Proxy> proxyList;
		try {
			proxyList = ProxySelector.getDefault().select(new URI(uri));
			if (proxyList.size() > 0) {
				Proxy proxy = proxyList.get(0);

				if (proxy == null) return proxy;

				if (proxy.address() != null) {
					if (proxy.type() == Proxy.Type.DIRECT) {return null;} 
					return proxy;
				}
			}
		} catch (Throwable t) {}
		return null;
	}

	/**
	 * Reads the http_proxy secure setting as host:port, for example "proxy.local:8080". A value
	 * without a colon gives null, and a non-numeric port is caught and gives null.
	 */
	public static Proxy getproxyLastWay() {
		try {
			String proxyAddress = Settings.Secure.getString(MWActivity.getCurrentKnownActivity().getApplicationContext().getContentResolver(),"http_proxy");
			if (proxyAddress != null && !"".equals(proxyAddress)) {
				String parts[] = proxyAddress.split(":");
				if (parts.length < 2) return null;
				InetSocketAddress proxySocketAddress = InetSocketAddress.createUnresolved(parts[0], Integer.parseInt(parts[1]));
				return new Proxy(Proxy.Type.HTTP, proxySocketAddress);
			}
		} catch(Throwable t) {}
		return null;
	}

	/**
	 * The first non-null result wins, tried in order: default selector, system properties or
	 * legacy API, then the secure setting.
	 */
	public static Proxy getProxy(String uri) {
		
		Proxy proxy = getProxyDefaultWay(uri);
		
		if (proxy == null) {
			proxy = getProxyUnnatural();	
		}

		if (proxy == null) {
			proxy = getproxyLastWay();
		}
		
		return proxy;
	}
	
	/**
	 * True for any connected active network, including roaming ones.
	 */
	public static boolean haveInternet(Context ctx) {
	    NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

	    if (info == null || !info.isConnected()) {
	        return false;
	    }
	    if (info.isRoaming()) {
	        // roaming connections are accepted as well
	    }
	    return true;
	}
	
	/**
	 * Text mode fills data. Binary mode fills buf and len, where buf is usually longer than len
	 * and only the first len bytes are content.
	 */
	public static class Data {
		public String data;
		public byte buf[];
		public int len;
	}
	
	protected Data doInBackground(String... url) {
		
		try {
			SSLContextBuilder sslBuilder = new SSLContextBuilder();
			// Server certificates are checked against the default trust material, with self-signed
			// ones accepted as well.
			sslBuilder.loadTrustMaterial(null, new TrustSelfSignedStrategy());
			SSLConnectionSocketFactory sslFactory = new SSLConnectionSocketFactory(sslBuilder.build());
			HttpClientBuilder builder = HttpClients.custom().setSSLSocketFactory(sslFactory);
			
			Proxy proxy = getProxy(url[0]);
			
			// If the proxy address is not an InetSocketAddress, the cast fails and the builder is
			// recreated without a route planner. The gzip interceptor is added after this, so it
			// applies in both cases.
			if(proxy != null) { 
					try {
						InetSocketAddress addr =(InetSocketAddress) proxy.address();  
						HttpHost proxyHost = new HttpHost(addr.getHostName(),addr.getPort()); 
						DefaultProxyRoutePlanner route = new DefaultProxyRoutePlanner(proxyHost);  
						builder.setRoutePlanner(route);
					} catch (Throwable th) {
						builder = HttpClients.custom().setSSLSocketFactory(sslFactory);
				}
			}
			
			// unwrap gzip encoded responses
			builder.addInterceptorFirst(new HttpResponseInterceptor() {
				
				@Override
				public void process(
						HttpResponse response,
						HttpContext context) {
					// Only the first gzip element is acted on: the entity is wrapped once and the
					// loop stops.
					Header ceheader = response.getEntity().getContentEncoding();
					if (ceheader != null) {
						HeaderElement[] codecs = ceheader.getElements();
						for (int x=0; x<codecs.length; x++){
							
						        if (codecs[x].getName().equalsIgnoreCase("gzip")) {
                                    response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                                    return;
						        }
						    	
						    }
					}
					
				}
				
			});
			HttpClient client = builder.build();
			HttpGet get = S.getHttpGet(url[0]);
			get.addHeader("MW-uuid", MWDeviceGlobals.UUID);
			get.addHeader("MW-platform", "android");
			get.addHeader("MW-appid", MWDeviceGlobals.APPID);
			get.addHeader("MW-version", MWDeviceGlobals.CLIENT_VERSION);
			// The hash header is left out only when HASH is null; an empty string is still sent.
			if (MWDeviceGlobals.HASH != null) {
				get.addHeader("MW-hash", MWDeviceGlobals.HASH);
			}

			
				HttpResponse response = client.execute(get);

				// Any status of 400 or above returns null, which onPostExecute turns into
				// connectionFailed.
				if (response.getStatusLine().getStatusCode() >= 400)
					return null;

				
				InputStream stream = response.getEntity().getContent();
				BufferedInputStream bstream = new BufferedInputStream(stream);
				
				byte buffer[] = null;
				if (binary) {
					buffer = new byte[1024*60];
				} else {
					buffer = new byte[1024];
				}
				
				int n = 0;
				int count = 0;
				Data d = new Data();
					if (!binary) {
						// collect all bytes first so multi-byte characters are not split between reads
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						while ((n = bstream.read(buffer)) > 0) {
							bytes.write(buffer, 0, n);
						}
						
						d.data = new String(bytes.toByteArray(), "utf8");
					} else {
						// Each read takes at most 1024 bytes at offset count. The buffer doubles
						// when fewer than 1025 bytes remain. For example, from 61440 bytes,
						// reaching count 60416 triggers growth to 122880, so the next read always
						// fits. The loop ends at end of stream (-1).
						while ((n = bstream.read(buffer,count,1024)) >= 0) {
							count = count + n;
							if (count+1024 >= buffer.length) {
								byte nbuf[] = new byte[buffer.length*2];
								System.arraycopy(buffer, 0, nbuf, 0, count);
								buffer = nbuf;
							}
						}
						d.buf = buffer;
						d.len = count;
					}
				
				return d;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * An AsyncTask runs only once, so calling fetch a second time on the same object throws
	 * IllegalStateException.
	 */
	public void fetch() {
		execute(url);
	}

	
	/**
	 * With a null callback nothing is reported. The cancel call afterwards comes after completion,
	 * so it does not undo the delivered result.
	 */
	protected void onPostExecute(Data data) {
		if (callback != null) {
			if (data != null) {
				if (!binary) {
					callback.connectionSuccessful(this, data.data);	
				} else {
					callback.connectionSuccessful(this,data.buf, data.len);
				}
			} else {
				callback.connectionFailed(this, -1, "Data Fetch Failed");
			}
		}

		try {
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	protected void onProgressUpdate(Void value) {
	}

    /**
     * A cancelled task does not get onPostExecute, and the callback is cleared too, so the caller
     * receives no result.
     */
    public void stopAndCleanup() {
        callback = null;
        url = null;
        this.cancel(true);
    } 

	protected void onPreExecute() {
	}
}
