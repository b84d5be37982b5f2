/*
 * Counts statistics keys in memory and, once a second, appends the counts to a cache file and
 * hands finished files to an uploader thread. record puts keys into the counts map; flushCounts
 * drains the map into a length-prefixed block placed after a 4-byte header that holds the end
 * offset of the written data. When the device is connected and the send interval has passed, the
 * cache file is renamed to the send file and a StatUploader reads it back, sends the totals and
 * records failed keys again. getInstance creates the single instance, and its constructor starts
 * the loop.
 */
package com.selnenia.adsdk.stats;

import android.content.Context;

import com.selnenia.adsdk.download.DownloadConfig;
import com.selnenia.adsdk.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录 --- 运行Stat--线程类
 */
public class StatRecorder extends Thread {
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private DataOutputStream output = new DataOutputStream(buffer);
	
	/** 表示当前的内存中的数据---统计 */
	private ConcurrentHashMap counts = new ConcurrentHashMap();
	/** 上传间隔时间（毫秒），默认1000 */
	private int intervalMs;
	/**
	 * Files to save the cache
	 */
	private File cacheFile;
	/**
	 * The data files that need to be sent .
	 */
	File sendFile;
	private RandomAccessFile file;
	/** 表示正在发送统计数据 */
	boolean sending;
	/** Application's Context */
	Context context;
	private static StatRecorder instance;
	private static boolean running = false;
	long lastSendTime;
	/** TAG */
	protected static final String TAG = StatRecorder.class.getSimpleName();
	
	public StatRecorder(Context context) {
		this.context = context;
		cacheFile = new File(context.getFilesDir(), ".stat6");
		sendFile = new File(context.getFilesDir(), ".stat6.sdi");
		
		// Upload interval read from the app's shared preferences under setting_state_time, 1000 ms
		// when the key is absent.
		intervalMs = this.context.getSharedPreferences(DownloadConfig.appTag, Context.MODE_PRIVATE).getInt("setting_state_time", 1000);
		start();
	}
	
	public static synchronized StatRecorder getInstance(Context context) {
		if(instance == null) {
			instance = new StatRecorder(context);
		}
		return instance;
	}
	
	String readKey(DataInputStream input) throws IOException {
		try {
			return input.readUTF();
		} catch (EOFException e) {
			return null;
		}
	}
	
	/**
	 * rotate file , rename the .stat6 to .stat6.sdi 
	 */
	private void rotateFile() {
		File cache = new File(cacheFile.getAbsolutePath());
		File send = new File(sendFile.getAbsolutePath());
		if(cache.exists()) {
			// Closing the open handle after the rename makes the next flush create a fresh cache
			// file instead of writing into the renamed one.
			cache.renameTo(send);
		}
		if(file != null) {
			try {
				file.close();
				file = null;
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * read bytes
	 */
	private void readFully(InputStream in, byte[] b) throws IOException {
		int length = b.length;
		int offset = 0;
		do {
			if(offset < length) {
				int count = in.read(b, offset, length - offset);
				
				if(count == -1) {
					return;
				}
				
				offset += count;
			}else {
				return;
			}
		}while(true);
	}
	
	private void startUpload() {
		sending = true;
		new Thread(new StatUploader(this)).start();
	}
	
	final byte[] readBytes(DataInputStream in) throws IOException {
		byte[] b = null;
		int length = in.readInt();
		// A length of -1 or above 1048576 bytes (1 MiB) returns null, which ends the uploader's
		// block loop.
		if(length == -1 || length > 1048576) return null;
		b = new byte[length];
		readFully(in, b);
		return b;
	}
	
	/**
	 * 写入文件到本地--也就是缓存下来
	 * 文件头4字节记录已写入数据的结束位置
	 */
	@SuppressWarnings("unchecked")
	private void flushCounts() {
		try {
			if(file == null) {
				file = new RandomAccessFile(cacheFile, "rw");
			}
			// Example: an empty file gets a 20-byte block at offset 4 after its 4-byte length, and
			// the header becomes 20+4+4 = 28, the end of the file; the next flush seeks to 28.
			int location = 0;
			if(file.length() > 4) {
				file.seek(0);
				location = file.readInt();
			}else {
				location = 4;
			}
			if(location > 4) {
				file.seek(location);
			}else {
				file.seek(4);
			}
			buffer.reset();
			synchronized(counts) {
				Iterator i = ((AbstractMap) counts).keySet().iterator();
				while(i.hasNext()) {
					String key = (String)i.next();
					// Each key is removed as it is written, so counts recorded afterwards go into
					// the next flush.
					int value = (Integer)counts.remove(key);
					output.writeUTF(key);
					output.writeInt(value);
				}
			}
			output.flush();
			byte[] b = buffer.toByteArray();
			file.writeInt(b.length);
			file.write(buffer.toByteArray());
			file.seek(0);
			file.writeInt(b.length+location+4);
			file.getFD().sync();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 记录---字符串，直接记录
	 * @param key
	 */
	public void record(String key) {
		recordWithFlush(key, false);
	}
	
	/**
	 * 记录统计信息 
	 * @param key
	 * @param flush
	 */
	public void recordWithFlush(String key, boolean flush) {
		// under the lock that the flush takes, so no count is lost between the read and the write
		synchronized(counts) {
			Integer count = (Integer)counts.get(key);
			if(count == null) {
				counts.put(key, 1);
			}else {
				// Keys containing any of these four markers stay at 1 however often they are
				// recorded.
				if(!key.contains("downloadstart") && !key.contains("downloadsuccess")
						&& !key.contains("slientdownloadstart") && !key.contains("slientdownloadsuccess")) {
					counts.replace(key, count+1);
				}
			}
		}
		if(flush) {
			this.interrupt();
		}
	}

	@Override
	public void run() {
		if(running) return;
		running = true;
		while(true) {
			try {
				// recordWithFlush interrupts this sleep, so the flush happens at once instead of
				// after the full second.
				sleep(1000);
			} catch (InterruptedException e) {}
			if(counts.size() > 0) {
				flushCounts();
			}
			if(!sending && NetworkUtils.isConnected(context) && (lastSendTime == 0 || lastSendTime+intervalMs < System.currentTimeMillis()) && cacheFile.length() > 0) {
				// A send file left over from before is uploaded first; the cache is renamed only
				// when no send file exists.
				if(!sendFile.exists()) {
					rotateFile();
				}
				startUpload();
			}
		}
	}
	
}
