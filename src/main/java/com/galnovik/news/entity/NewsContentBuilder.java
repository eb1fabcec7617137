/*
 * Turns a JSON news article into one complete HTML page string for a web view. buildHtml parses
 * the JSON and takes its "body" text. It replaces each placeholder listed under "img", "video" and
 * "link" with generated markup, then wraps the result in a title and source header and a fixed
 * page shell. The shell's script wires image taps to window.imagelistner.openImage and swaps
 * failed images for a bundled asset. Image tags point at files in the disk cache directory and
 * keep the remote address in data-src, and imgLoad(id, src) lets native code set an image's source
 * by its id later.
 */
package com.galnovik.news.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galnovik.news.image.ImageDiskCache;
import com.galnovik.news.util.ScreenInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsContentBuilder {
	
	/**
	 * Replaced with a new instance at the start of every buildHtml call, and used only there to
	 * find the cache directory.
	 */
	private static ImageDiskCache imageCache;

	/**
	 * Escapes HTML special characters so inserted values cannot break the surrounding markup. Null
	 * stays null, which string concatenation then prints as "null".
	 */
	private static String encode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Never lets a JSONException escape. A bad parse leaves the page body empty. A failure partway
	 * through keeps html as it stood at that moment, unwrapped, and the page shell is still
	 * returned.
	 */
	public static String buildHtml(String json, Context context) {
		String eleHtml = null;
		String html = "";
		String title =null;
		String source =null;
		imageCache = new ImageDiskCache(context);
		JSONObject jsonObject =null;
		
		// A malformed string is caught here, so jsonObject stays null and the whole body branch
		// below is skipped.
		try {
			jsonObject =new JSONObject(json);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			// Without "body" nothing is substituted and the page body is empty. A body without
			// "title" throws at the next read, so html keeps only the raw body text.
			if (jsonObject != null && jsonObject.has("body")) {
				

				html = jsonObject.getString("body");
				
				title =jsonObject.getString("title");
				
				
				
				// Filled from the display metrics, but only widthPixels is read afterwards.
				ScreenInfo screen = new ScreenInfo();
				DisplayMetrics displaymetrics = new DisplayMetrics();
				WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(displaymetrics);
				screen.widthPixels = displaymetrics.widthPixels;
				screen.heightPixels = displaymetrics.heightPixels;
				screen.densityDpi = displaymetrics.densityDpi;
				screen.density = displaymetrics.density;
				
				// Width attribute for images and videos: 335 by default and 290 only when the
				// display is exactly 480 pixels wide. A 720-pixel display, for example, keeps 335.
				int width =335;
				

				if(screen.widthPixels ==480){
					width =290;
				}
				
				if (jsonObject.has("img")) {

				
					// "img" holds a JSON array encoded as a string, so it is parsed a second time.
					// Any entry lacking "ref", "src" or "alt" throws and stops every later
					// substitution.
					JSONArray img = new JSONArray(jsonObject.getString("img"));
					JSONObject jsonImgObject =null;
					
					
					for(int i =0;i<img.length();i++){
					
						jsonImgObject =img.getJSONObject(i);
						
						String ref = jsonImgObject.getString("ref");
						String src = jsonImgObject.getString("src");
						String alt = jsonImgObject.getString("alt");
						// The cache file name derived from src is also the element id, which the
						// script passes to openImage and which imgLoad looks up.
						final String id = ImageDiskCache.toFileName(src);
						
						final File dir = imageCache.getCacheDir();
						final File file = new File(dir, id);
						final String localPath = "file://" + file.getAbsolutePath();
						com.bluefay.b.g.a("id:%s, localPath:%s", id, localPath);

						eleHtml ="<div class=\"detalPic\"><img  id='"+encode(id)+"' src='"+encode(localPath)+"' width='"+width+"' data-src='"+encode(src)+ "' style=\"max-width:1020px;\"></div>";
						// String.replace swaps every occurrence of ref, not only the first. A ref
						// that does not appear leaves the body unchanged.
						html =html.replace(ref, eleHtml);

					}
					
				}
				
				if (jsonObject.has("video")) {

					
					// Each entry must carry ref, url_mp4, alt, cover and url_m3u8, although only
					// the mp4 address and cover reach the markup.
					JSONArray video = new JSONArray(jsonObject.getString("video"));
					JSONObject jsonVideoObject =null;
					
					for(int i = 0;i<video.length();i++){
						jsonVideoObject =video.getJSONObject(i);
						
						String ref = jsonVideoObject.getString("ref");
						String urlMp4 =jsonVideoObject.getString("url_mp4");
						String alt = jsonVideoObject.getString("alt");
						String cover = jsonVideoObject.getString("cover");
						String urlM3u8 =jsonVideoObject.getString("url_m3u8");
						
						eleHtml ="<video id='video' width='"+width+"' controls='controls' preload=''  poster='"+encode(cover)+"'  name='media'><source src='"+encode(urlMp4)+"'  type='video/mp4'></video>";
						html =html.replace(ref, eleHtml);
					}
					
				}
				
				if(jsonObject.has("link")){
					
					JSONArray link =new JSONArray(jsonObject.getString("link"));
					JSONObject jsonLinkOject =null;
					
					for(int i =0 ;i<link.length();i++){
						jsonLinkOject =link.getJSONObject(i);
						
						String ref =jsonLinkOject.getString("ref");
						String href =jsonLinkOject.getString("href");
						String tit =jsonLinkOject.getString("title");
						
					
						// Both the link address and its visible title are escaped before
						// insertion.
						eleHtml ="<a href='"+encode(href)+"' target='_blank'>"+encode(tit)+"</a>";
						html =html.replace(ref, eleHtml);
					}
					
				}
				 
			
				// Source and ptime are optional and default to empty. The substituted body is
				// inserted without escaping because it already holds generated markup.
				html = "<div style=\"margin-top: 65px; margin-left:12px; margin-right:12px;\"> "
						+ "<p style=\"font-size: 20px;font-weight: bold;color: #000000;\">"+encode(title)+"</p>"
						+ "<p style=\"font-size: 12px;color: #999999;margin-top: 3px;\">来源 "+encode(jsonObject.has("source")?jsonObject.getString("source"):"")+" "+encode(jsonObject.has("ptime")?jsonObject.getString("ptime"):"") +"</p>"
						+ "</div>" 
						+ "<div style=\"font-size: 16px; line-height:24px; margin-left:12px; margin-right:12px; color: #333333; margin-top:20px\">"
						+ html 
						+ "</div>";

			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
		
		
		// The script sits at the end of body, so every img element exists when it runs. Each
		// preloading Image stores its index in num because the onerror handler cannot rely on the
		// loop variable i.
		final String content = "<!DOCTYPE html><html lang=\"en\">" +
				"<head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\" /><style type=\"text/css\">*{padding: 0; margin: 0;}img{}</style></head> <body>" + html +
				// attach onclick event to images
				"<script type=\"text/javascript\">" +
				"var oImgLists = document.getElementsByTagName('img');" + "for (var i = 0; i < oImgLists.length; i++) {" + "var oImg = oImgLists[i];" + "oImg.onclick = function(e){ " + "window.imagelistner.openImage( this.getAttribute('id'),this.getAttribute('data-src'));" + "};" + "var img = new Image();" + "img.src = oImg.src;" +

				// onerror
				"img.num = i;" + "img.onerror = function(){" + "oImgLists[this.num].src = '" + "file:///android_asset/news_loadpic_big.png" + "';" + "}" + "};" +

				// imgload
				"function imgLoad(id,imgSrc){" + "var oDmo = document.getElementById(\"\"+id); " + "oDmo.src = imgSrc;" + "}" +

				"</script>" +

				"</body></html>";

		return content;
	}
	
	
}
