package com.selnenia.adsdk.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.ServerUrls;
import com.selnenia.adsdk.model.AdDetailResponse;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.model.AdListResponse;
import com.selnenia.adsdk.stats.StatRecord;
import com.selnenia.adsdk.stats.StatRecorder;
import com.selnenia.adsdk.stats.StatusMode;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdApiClient {

	protected static final String TAG = AdApiClient.class.getSimpleName();

	public ArrayList getBannerAds(
			Context context, 
			AdRequest publisher) throws UnsupportedEncodingException,
			JSONException {
		String ip = DeviceUtils.getIpAddress(context);
		
		ApiClient client = new ApiClient(context,"/index.php");
		RequestParams params = new RequestParams();
		params.putString("ip", ip);
		params.putString("ua", AppUtils.formatUserAgent(AdConfig.getInstance().userAgent));
		params.putString("pub", publisher.getPub());
		params.putString("format_type", "json");
		params.putString("adtype", "banner");
		params.putString("versioncode", AppUtils.getVersionCode(context));
		params.putString("Publish_Channel", AdConfig.getInstance().publishChannel);
		
		sendActionLog(
				context, 
				0, 
				"tab_bannerrequest", publisher, "vC3CNH6Qx2c", null);
		String json = client.request(context, null,params);
		
		AdDetailResponse mResp = AdDetailResponse.parseAdDetails(json);

		AdUtils.log("AD_SDK", "getUmBanner UmBannerClassifyMode json==="+json);	
		return mResp.getDetails();
		
	}

	public ArrayList getPopupAds(
			Context context, 
			AdRequest publisher) throws UnsupportedEncodingException,
			JSONException {
		String ip = DeviceUtils.getIpAddress(context);
		
		ApiClient client = new ApiClient(context,"/index.php");
		RequestParams params = new RequestParams();
		params.putString("ip", ip);
		params.putString("ua", AppUtils.formatUserAgent(AdConfig.getInstance().userAgent));
		params.putString("pub", publisher.getPub());
		params.putString("format_type", "json");
		params.putString("adtype", "half_screen");
		params.putString("versioncode", AppUtils.getVersionCode(context));
		params.putString("Publish_Channel", AdConfig.getInstance().publishChannel);
		
		sendActionLog(
				context, 
				0, 
				"tab_popuprequest", publisher, "vC3CNH6Qx2c", new HashMap());
		String json = client.request(context, null,params);
		
		AdDetailResponse mResp = AdDetailResponse.parseAdDetails(json);

		AdUtils.log("AD_SDK", "getRecommended AppClassifyMode json==="+json);	
		return mResp.getDetails();
		
	}

	@SuppressWarnings("rawtypes")
	public List getRecommendedApps(
			Context context, 
			String ip, 
			String pub, 
			String adtype, 
			String formatType) throws JSONException {
		ApiClient client = new ApiClient(context, "/index.php");
		RequestParams params = new RequestParams();
		params.putString("ip", ip);
		params.putString("format_type", formatType);
		params.putString("pub", pub);
		params.putString("adtype", adtype);
		params.putString("versioncode", AppUtils.getVersionCode(context));
		params.putString("ua", AppUtils.formatUserAgent(AdConfig.getInstance().userAgent));
		params.putString("Publish_Channel", AdConfig.getInstance().publishChannel); 
		String json = client.request(context, null, params);
		AdUtils.handleResponse(json, context);
		List infoList = AdListResponse.parseAdList(json);

		Log.d("AD_SDK", "getRecommended AppClassifyMode json===" + json);

		return infoList;
	}

	public void sendGpLog(Context context, int gp) throws UnsupportedEncodingException{
		StatRecord record = new StatRecord();

		record.setExtra( "sdk2" );
		record.setCategory( gp );
		StatRecorder recorder = StatRecorder.getInstance(context);
		StringBuffer sb = new StringBuffer();
		sb.append("logtype=" + record.getLogType());
		sb.append( "`gp=" + gp);
		sb.append( "`ct=" + record.getCt());
		String data = URLEncoder.encode(sb.toString(), "UTF-8");
		recorder.record(data);
	}
	
	public void sendActionLog(
			Context context, 
			int gp, 
			String action, 
			AdRequest publisher, 
			String formatType, 
			HashMap filters
			) throws UnsupportedEncodingException{
		StatRecord record = new StatRecord();

		record.setExtra( "sdk2" );
		record.setCategory( gp );
		record.setAction(action);
		
		StatRecorder recorder = StatRecorder.getInstance(context);
		StringBuffer sb = new StringBuffer();
		sb.append( buildQueryParams(context, publisher, formatType,  filters));
		sb.append( URLEncoder.encode("logtype=" + record.getLogType(), "UTF-8"));
		sb.append( URLEncoder.encode("`gp=" + gp, "UTF-8"));
		sb.append( URLEncoder.encode("`action=" + action, "UTF-8"));
		String data = sb.toString();
		recorder.record(data);
	}

	public void sendFlaggedLog(
			Context context,
			String content, String flag
			) throws UnsupportedEncodingException{
		StatRecorder recorder = StatRecorder.getInstance(context);
		StringBuffer sb = new StringBuffer();
		sb.append( URLEncoder.encode(flag + "=true`", "UTF-8") );
		sb.append( content );
		String data = sb.toString();
		recorder.record(data);
	}
	
	public void sendActionLogNoCt(
			Context context,
			int gp, 
			String action, 
			String label, 
			String value,
			String params,
			String detail
			) throws UnsupportedEncodingException{
		StatRecord record = new StatRecord();
	
		record.setExtra( "sdk2" );
		record.setCategory( gp );
		record.setAction(action);
		record.setLabel(label);
		record.setValue(value);
		record.setParams(params);
		record.setDetail(detail);
		
		StatRecorder recorder = StatRecorder.getInstance(context);
		StringBuffer sb = new StringBuffer();
		sb.append( URLEncoder.encode("logtype=" + record.getLogType(), "UTF-8"));
		sb.append( URLEncoder.encode("`gp=" + gp, "UTF-8"));
		sb.append( URLEncoder.encode("`action=" + action, "UTF-8"));
		sb.append( URLEncoder.encode("`a1=" + label , "UTF-8"));
		sb.append( URLEncoder.encode("`a2=" + value , "UTF-8"));
		sb.append( URLEncoder.encode("`a3=" + params , "UTF-8"));
		sb.append( URLEncoder.encode("`a4=" + detail , "UTF-8"));
		String data = sb.toString();
		recorder.record(data);
	}
	
	public void sendActionLog(
			Context context,
			int gp, 
			String action, 
			String label, 
			String value,
			String params,
			String detail
			) throws UnsupportedEncodingException{
		StatRecord record = new StatRecord();
	
		record.setExtra( "sdk2" );
		record.setCategory( gp );
		record.setAction(action);
		record.setLabel(label);
		record.setValue(value);
		record.setParams(params);
		record.setDetail(detail);
		
		StatRecorder recorder = StatRecorder.getInstance(context);
		StringBuffer sb = new StringBuffer();
		sb.append( URLEncoder.encode("logtype=" + record.getLogType(), "UTF-8"));
		sb.append( URLEncoder.encode("`gp=" + gp, "UTF-8"));
		sb.append( URLEncoder.encode("`ct=" + record.getCt(), "UTF-8"));
		sb.append( URLEncoder.encode("`action=" + action, "UTF-8"));
		sb.append( URLEncoder.encode("`a1=" + label , "UTF-8"));
		sb.append( URLEncoder.encode("`a2=" + value , "UTF-8"));
		sb.append( URLEncoder.encode("`a3=" + params , "UTF-8"));
		sb.append( URLEncoder.encode("`a4=" + detail , "UTF-8"));
		String data = sb.toString();
		recorder.record(data);
	}
	
	public void sendFlaggedDetailLog(
			Context context,
			int gp, 
			String action, 
			String label, 
			String value,
			String params,
			String detail,
			String appendContent, String flag
			) throws UnsupportedEncodingException{
		StatRecord record = new StatRecord();
	
		record.setExtra( "sdk2" );
		record.setCategory( gp );
		record.setAction(action);
		record.setLabel(label);
		record.setValue(value);
		record.setParams(params);
		record.setDetail(detail);
		
		StringBuffer sb = new StringBuffer();
		
		String logLine = flag + "=true`" +"logtype=" + record.getLogType()
		 + "`gp=" + gp 
		 + "`ct=" + record.getCt()
		 + "`action=" + action
		 + "`" +"a1=" + label 
		 + "`" + "a2=" + value
		 + "`" + "a3=" + params
		 + "`" + "a4=" + detail
				;
		sb.append( URLEncoder.encode(logLine, "UTF-8"));
		sb.append(appendContent);
	
		StatRecorder recorder = StatRecorder.getInstance(context);
		recorder.record(sb.toString());
	}
	
	public void sendDetailLog(
			Context context,
			int gp, 
			String action, 
			String label, 
			String value,
			String params,
			String detail
			) throws UnsupportedEncodingException{
		StatRecord record = new StatRecord();
	
		record.setExtra( "sdk2" );
		record.setCategory( gp );
		record.setAction(action);
		record.setLabel(label);
		record.setValue(value);
		record.setParams(params);
		record.setDetail(detail);
		
		StatRecorder recorder = StatRecorder.getInstance(context);
		StringBuffer sb = new StringBuffer();
	
		String logLine = "logtype=" + record.getLogType()
		 + "`gp=" + gp 
		 + "`ct=" + record.getCt()
		 + "`action=" + action
		 + "`a1=" + label 
		 + "`a2=" + value
		 + "`a3=" + params
		 + "`a4=" + detail
				;
		sb.append( URLEncoder.encode(logLine, "UTF-8"));
		
		String data = sb.toString();
		recorder.record(data);
	}
	
	
	public AdInfo getSilentDownload(Context context, int gp){
		AdInfo adInfo = null;
		try{
			ApiClient mApiClient = new ApiClient(context,ServerUrls.baseUrl, "/sdk.apkDownload");
			RequestParams params = new RequestParams();
			params.putInt("gp", gp);
			params.putString("packageName", AdConfig.packageInfo.packageName);
			String json = mApiClient.request(context, null,params);
			
			Log.d("AD_SDK", "getSilentDownload json===" + json);	
			
			adInfo = new AdInfo();
			JSONObject jobj = new JSONObject(json);
			int code = jobj.getInt("code");
			if(code == 200)
			{
				JSONObject dobj = jobj.getJSONObject("data");
				if (dobj.length() != 0) {
					JSONObject pobj = dobj.getJSONObject("package");
					
					if(!pobj.has("startActivity")){
						AdUtils.saveDownloadSettings(context, jobj.getJSONObject("data").getInt("downloadType"), "com.mobile.indiapp.ui.activity.MainTabActivity");
					}else{
						AdUtils.saveDownloadSettings(context, jobj.getJSONObject("data").getInt("downloadType"), jobj.getJSONObject("data").getJSONObject("package").optString("startActivity", "com.mobile.indiapp.ui.activity.MainTabActivity"));
					}
					
					adInfo.setCategoryId(dobj.getJSONObject("package").getInt("categoryId"));
					adInfo.setSize(pobj.getInt("size"));
					adInfo.setPackageType(pobj.getInt("packageType"));
					adInfo.setVersionCode(pobj.getInt("versionCode"));
					adInfo.setDownloadCount(pobj.getInt("downloadCount"));
					adInfo.setRateNum(pobj.getInt("rateNum"));
					adInfo.setRating((float)pobj.getDouble("rateScore"));
					adInfo.setTagId(pobj.getInt("tagId"));
					adInfo.setPackageName(pobj.getString("packageName"));
					adInfo.setCampaignId(pobj.getInt("id"));
					adInfo.setTitle(pobj.getString("title"));
					adInfo.setIconUrl(pobj.getString("iconUrl"));
					adInfo.setCategoryName(pobj.getString("categoryName"));
					adInfo.setVersionName(pobj.getString("versionName"));
					adInfo.setDownloadUrl(pobj.getString("downloadUrl"));
					
					adInfo.setSign(pobj.getString("sign"));
					adInfo.setGpUrl(pobj.getString("gpUrl"));
					
					AdUtils.saveSilentPackage(context, pobj.getString("packageName"));
				}
			}
			else
			{
				adInfo = null;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			adInfo = null;
		}

		
		return adInfo;
	}

	public String buildDeviceQuery(Context context, String apiKey, int gp) throws UnsupportedEncodingException{
		String apiVersion = AdUtils.getVersion();
        String platform = "android";
        String fr = "android";
        String ch = AdConfig.channel;

        StringBuffer sb = new StringBuffer();
        sb.append("`platform=" + platform);
        sb.append("`fr=" + fr);
        sb.append("`ua=" + AppUtils.formatUserAgent(AdConfig.getInstance().userAgent));
        sb.append("`ch=" + ch);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String t = format.format(new Date());
        sb.append("`t=" + t);
        sb.append("`sid=" + AppUtils.getSid(context));

		sb.append("`imei=" + AppUtils.getImei(context));
        String imsi = AppUtils.getImsi(context);
        sb.append("`imsi=" + imsi);

        sb.append("`version=" + apiVersion);
        sb.append("`host=" + AdConfig.packageInfo.packageName );
        sb.append("`mac=" + AppUtils.getMacAddress(context));
        sb.append("`model=" + Build.MODEL );
        sb.append("`systemversion=" + Build.VERSION.RELEASE );
        sb.append("`api_level=" + Build.VERSION.SDK );
        sb.append("`deviceid=" + AppUtils.getImei(context) );
        sb.append("`network=" + AppUtils.getNetworkType( context) );
        sb.append("`lang=" + Locale.getDefault().getLanguage());
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        sb.append("`resolution=" + display.getWidth() + 'x'+ display.getHeight());

		return apiKey + URLEncoder.encode(sb.toString(), "UTF-8");
	}
	
	public String buildQueryParams(Context context, AdRequest publisher, String formatType, HashMap filters) throws UnsupportedEncodingException{
		StringBuffer sb = new StringBuffer();
        
        sb.append("pub="+ publisher.getPub()  + "`" );
        if(filters !=null){
        	for(Object o :filters.entrySet()){
        		Map.Entry<String, String> entry = (Map.Entry<String, String>)o; 
        		sb.append(entry.getKey() + "=" + entry.getValue() + "`");
        	}
        }
        
        return URLEncoder.encode(sb.toString(), "UTF-8");
	}
	
	public StatusMode sendClickLog(Context context,String apiKey, int gp){
		StatusMode mStatusMode = null;
		try{
			String path = "/log/client2.log";

			// the key prefix selects the log file to report to
			if(apiKey.startsWith("6Jj4zw3i4Cw")){
				path = "/log/client3.log";
			}else if(apiKey.startsWith("NXkiSg2dyajs5oSqDmB4Z")){
				path = "/log/client4.log";
			}else if(apiKey.startsWith("IYaWJqBaqOUcdTYiKCoDw")){
				path = "/log/client5.log";
			}

			ApiClient mApiClient = new ApiClient(context, "https://click.ads.example", path);
			String paramsString = buildDeviceQuery(context, apiKey, gp);
			String response = mApiClient.requestRaw(context, null, paramsString , "LOGACCESS");
			AdUtils.log(TAG, "response json:" + response + "");
			mStatusMode = StatusMode.parse(response);
		}catch(Exception e){
			e.printStackTrace();
		}
		return mStatusMode;
	}
	
	public StatusMode sendWallLog(Context context,String apiKey, int gp){
		StatusMode mStatusMode = null;
		try{
			ApiClient mApiClient = new ApiClient(context, "https://wall.ads.example/log/wall.log", "");
			RequestParams params = new RequestParams();
			String paramsString = buildDeviceQuery(context, apiKey, gp);
			// split the decoded query back into key/value request parameters
			String[] paramArray = URLDecoder.decode(paramsString, "UTF-8").split("`");
			for(int i=0;i<paramArray.length;i++)
			{
				if(!paramArray[i].equals("")){
					String[] param = paramArray[i].split("=", 2);
					if(param.length>1){
						if(!param[0].equals("")){
							params.putString(param[0], param[1]);
						}
					}
				}
			}
			
			String response = mApiClient.request(context, null, params);
			AdUtils.log(TAG, "response json:" + response + "");
			mStatusMode = StatusMode.parse(response);
		}catch(Exception e){
			e.printStackTrace();
		}
		return mStatusMode;
	}

}
