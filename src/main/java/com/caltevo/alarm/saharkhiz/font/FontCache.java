/*
 * Keeps each typeface loaded from an asset path in a process-wide map so each font file is read
 * once.
 */
package com.caltevo.alarm.saharkhiz.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

	public class FontCache {
		
		private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
		
		public static Typeface loadTypeface(String assetName, Context context) {
			
			Typeface typeface = typefaceCache.get(assetName);
			
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), assetName);
				} catch (Exception e) {
					// A failed load returns null and caches nothing, so the next call tries the
					// asset again.
					return null;
				}
				
				typefaceCache.put(assetName, typeface);
			}
			
			return typeface;
		}
		
	}
