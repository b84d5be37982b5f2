/*
 * Reads the recorder's send file, sums the counts per key over all blocks and sends each total,
 * then deletes the file and clears the recorder's sending flag. Keys starting with APPWALLPAGEVIEW
 * go to the wall log, all others to the click log.
 */
package com.selnenia.adsdk.stats;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.api.AdApiClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 统计上报者
 */
class StatUploader implements Runnable {

	final StatRecorder owner;
	
	StatUploader(StatRecorder owner) {
		this.owner = owner;
	}
	
	public void run() {
		AdUtils.log(StatRecorder.TAG, "send stat thread start....................");
		DataInputStream input = null;
		try {
			input = new DataInputStream(new FileInputStream(owner.sendFile));
			// The header holds the end offset, so minus its own 4 bytes it is the size of the
			// block region; each block then takes its length plus its 4-byte length prefix off it.
			int bufferSize = input.readInt() - 4;
			if(bufferSize <= 0) {
				owner.sendFile.delete();
				owner.lastSendTime = System.currentTimeMillis();
				return;
			}
			HashMap totals = new HashMap();
			String key;
			byte[] b;
			while(bufferSize > 0 && (b = owner.readBytes(input)) != null) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(b, 0, b.length));
				while(true) {
					key = owner.readKey(in);
					if(key == null) {
						break;
					}
					int count = in.readInt();
					Integer total = (Integer)totals.get(key);
					if(total == null) {
						totals.put(key, count);
					}else if(!key.contains("downloadstart") && !key.contains("downloadsuccess")
							&& !key.contains("slientdownloadstart") && !key.contains("slientdownloadsuccess")) {
						totals.put(key, total+count);
					}
				}
				bufferSize -= b.length + 4;
			}
			if(totals.size() > 0) {
				Iterator i = totals.entrySet().iterator();
				AdApiClient client = new AdApiClient();
				StatusMode status = null;
				while(i.hasNext()) {
					Map.Entry entry = (Map.Entry)i.next();
					if(((String)entry.getKey()).startsWith("APPWALLPAGEVIEW")) {
						status = client.sendWallLog(owner.context, ((String)entry.getKey()), (Integer)entry.getValue());
					}else {
						status = client.sendClickLog(owner.context, ((String)entry.getKey()), (Integer)entry.getValue());
					}
					// On failure the key is recorded again with its full total.
					if(status != null && status.getCode() == 200) {
						owner.lastSendTime = System.currentTimeMillis();
					}else {
						// Re-recording goes through recordWithFlush, so a download-marker key
						// comes back as 1 while other keys come back at their full total.
						for(int n = 0; n < (Integer)entry.getValue(); n++) {
							owner.record((String)entry.getKey());
						}
					}
				}
				owner.sendFile.delete();
			}else {
				owner.sendFile.delete();
				owner.lastSendTime = System.currentTimeMillis();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if(input != null) {
				try {
					input.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			AdUtils.log(StatRecorder.TAG, "send stat upload access logs .................... is closed ....");
			// Cleared in finally, so a failed read still lets the recorder start the next upload.
			owner.sending = false;
		}
	}
	
}
